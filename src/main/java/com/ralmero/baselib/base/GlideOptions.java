package com.ralmero.baselib.base;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's RequestOptions type that Glide's annotation processor generates; GlideRequests keeps
 * its default options in this type.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
