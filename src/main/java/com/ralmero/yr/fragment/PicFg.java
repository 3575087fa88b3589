/*
 * Shows one local image file, named by the url argument, in a zoomable PhotoView, and asks
 * PlaySelectPicAct to toggle its bars on each tap. An AsyncTask decodes the bitmap off the main
 * thread and sets it on the view when done. onDestroy cancels that task.
 */
package com.ralmero.yr.fragment;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import butterknife.BindView;

import com.blankj.utilcode.util.ImageUtils;
import com.github.chrisbanes.photoview.PhotoView;
import com.ralmero.baselib.base.BaseFragment;
import com.ralmero.yr.R;
import com.ralmero.yr.activity.PlaySelectPicAct;

import java.io.File;

public class PicFg extends BaseFragment {
    @BindView(R.id.iv_pic) public PhotoView iv_pic;
    public String url;
    public AsyncTask loadTask;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fg_pic_preview;
    }

    @Override
    public void onInitLazyData() {

    }

    @Override
    public void onInitView() {
        // url is used as a file path. The image is decoded within 480 by 800 bounds to keep the
        // bitmap small.
        url = getArguments().getString("url");
        iv_pic.setOnViewTapListener((view, x, y) -> onViewTap(view, x, y));
        loadTask = new AsyncTask<Void , Void,Bitmap>() {
            @Override
            public Bitmap doInBackground(Void... voids) {
                Bitmap bitmap = ImageUtils.getBitmap(new File(url), 480,800);
                return bitmap;
            }

            @Override
            public void onCancelled(Bitmap bitmap) {
                super.onCancelled(bitmap);

            }

            @Override
            public void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                iv_pic.setImageBitmap(bitmap);
            }
        }.execute();
    }

    /**
     * The host activity must be PlaySelectPicAct, or this cast throws on tap.
     */
    private void onViewTap(View view, float x, float y) {
        ((PlaySelectPicAct) getActivity()).toggleBars();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null){
            loadTask.cancel(true);
            loadTask =null;
        }
    }
}
