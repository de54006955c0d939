// Stand-in for FishBun's Glide image adapter: a marker; the device picker draws the thumbnails.
package com.sangcomz.fishbun.adapter.image.impl;

public class GlideAdapter {}
