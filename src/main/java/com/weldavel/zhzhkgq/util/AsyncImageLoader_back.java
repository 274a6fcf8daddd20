package com.weldavel.zhzhkgq.util;

/**
 * The list screens' picture loader; it is the photo pages' loader.
 */
public class AsyncImageLoader_back extends org.taptwo.android.widget.AsyncImageLoader {
}
