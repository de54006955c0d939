// Stand-in for the Facebook ad marker interface.
package com.facebook.ads;

public interface Ad {}
