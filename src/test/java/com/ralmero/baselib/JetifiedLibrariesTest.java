package com.ralmero.baselib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.NestedScrollingParent;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Guards the jetify step of tools/prepare.sh: SmartRefreshLayout was built on the old support library. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JetifiedLibrariesTest {
    @Test
    public void refreshLayoutInflatesAndTakesNestedScrollsFromItsRecyclerView() {
        // The default header and footer App.onCreate sets
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new MaterialHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setContentView(R.layout.act_recharge_msg);
        View root = activity.findViewById(android.R.id.content);
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);

        SmartRefreshLayout refresh = activity.findViewById(R.id.refresh_layout);
        RecyclerView list = activity.findViewById(R.id.rv_data);
        assertTrue(refresh instanceof NestedScrollingParent);
        assertTrue(refresh.getRefreshHeader() instanceof MaterialHeader);
        assertTrue(refresh.getRefreshFooter() instanceof ClassicsFooter);
        assertEquals(480, list.getWidth());
        assertTrue(list.startNestedScroll(View.SCROLL_AXIS_VERTICAL));
    }
}
