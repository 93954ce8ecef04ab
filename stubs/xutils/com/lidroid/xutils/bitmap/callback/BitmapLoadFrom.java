// Stand-in for xUtils 2, served by no registry: only what this app calls.
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom { URI }
