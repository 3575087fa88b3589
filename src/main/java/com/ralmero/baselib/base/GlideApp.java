/*
 * Static entry point that forwards each call, unchanged, to the matching Glide method. The with
 * overloads cast the RequestManager that Glide returns to GlideRequests, so they rely on Glide
 * being set up to produce that type; otherwise the cast throws ClassCastException. The init and
 * tearDown methods replace or discard the process-wide Glide singleton and are marked for tests.
 */
package com.ralmero.baselib.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

public final class GlideApp {

  /**
   * @see Glide#get(Context)
   */
  @NonNull
  public static Glide get(@NonNull Context context) {
    // Builds the singleton on first call, applying the app's AppGlideModule options, such as those
    // from CommonGlideModule.
    return Glide.get(context);
  }

  /**
   * @see Glide#getPhotoCacheDir(Context)
   */
  @Nullable
  public static File getPhotoCacheDir(@NonNull Context context) {
    // Nullable: Glide returns null when no cache directory is available.
    return Glide.getPhotoCacheDir(context);
  }

  /**
   * @see Glide#getPhotoCacheDir(Context, String)
   */
  @Nullable
  public static File getPhotoCacheDir(@NonNull Context context, @NonNull String cacheName) {
    return Glide.getPhotoCacheDir(context, cacheName);
  }

  /**
   * @see Glide#init(Context, GlideBuilder)
   */
  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  public static void init(@NonNull Context context, @NonNull GlideBuilder builder) {
    Glide.init(context, builder);
  }

  /**
   * Used for testing to substitute an alternative Glide singleton.
   */
  @Deprecated
  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  public static void init(Glide glide) {
    // Swaps in a ready Glide instance as the singleton; deprecated in favor of the builder form
    // above.
    Glide.init(glide);
  }

  /**
   * @see Glide#tearDown()
   */
  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  public static void tearDown() {
    Glide.tearDown();
  }

  /**
   * @see Glide#with(Activity)
   */
  @NonNull
  public static GlideRequests with(@NonNull Activity activity) {
    return (GlideRequests) Glide.with(activity);
  }

  /**
   * @see Glide#with(android.app.Fragment)
   */
  @Deprecated
  @NonNull
  public static GlideRequests with(@NonNull Fragment fragment) {
    // Takes the platform Fragment type, which Android deprecated, unlike the androidx overload
    // below.
    return (GlideRequests) Glide.with(fragment);
  }

  /**
   * @see Glide#with(Context)
   */
  @NonNull
  public static GlideRequests with(@NonNull Context context) {
    return (GlideRequests) Glide.with(context);
  }

  /**
   * @see Glide#with(View)
   */
  @NonNull
  public static GlideRequests with(@NonNull View view) {
    // Glide ties the request to the fragment or activity that contains the view, so loading stops
    // with that host.
    return (GlideRequests) Glide.with(view);
  }

  /**
   * @see Glide#with(androidx.fragment.app.Fragment)
   */
  @NonNull
  public static GlideRequests with(@NonNull androidx.fragment.app.Fragment fragment) {
    return (GlideRequests) Glide.with(fragment);
  }

  /**
   * @see Glide#with(FragmentActivity)
   */
  @NonNull
  public static GlideRequests with(@NonNull FragmentActivity activity) {
    return (GlideRequests) Glide.with(activity);
  }
}
