/*
 * Two Robolectric tests of data reaching views and beans. The first serves a PNG from an
 * in-process HTTP server and builds an UnsplashItem from fastjson output whose small URL points
 * there. It binds the item into an adapter row, then polls until ivShow holds the bitmap; the
 * recorded User-Agent shows which HTTP client fetched it. The second reads a LocalizedCategory
 * through JsonUtil.
 */
package prilaren.com.pack.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.cerdillac.phototool.R;
import com.prilaren.utils.JsonUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;

import prilaren.com.pack.bean.template.LocalizedCategory;
import prilaren.com.pack.feature.unsplash.UnsplashItem;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnsplashItemAdapterTest {
    private HttpServer server;
    /**
     * Written on the server's handler thread and read on the test thread, hence volatile.
     */
    private volatile String userAgent;

    @After
    public void stopServer() {
        // The server is null when a test never starts one, as in the JSON test; stop(0) returns
        // without waiting for open exchanges.
        if (server != null) server.stop(0);
    }

    /** fastjson item -> adapter row -> Glide (OkHttp loader of MyGlideModule) -> local server -> ivShow. */
    @Test
    public void rowLoadsTheSmallImageFromItsUrlIntoTheView() throws Exception {
        Bitmap served = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        // A solid colour survives any scaling the loader applies, so the centre pixel can be
        // compared exactly.
        served.eraseColor(Color.rgb(200, 30, 40));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        served.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system choose a free loopback port, which is read back when the URL is
        // built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/small.png", exchange -> {
            userAgent = exchange.getRequestHeaders().getFirst("User-Agent");
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png.toByteArray());
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/small.png";
        // Only urls.small points at the server; no other URL in the object is fetched by this
        // test.
        UnsplashItem item = new UnsplashItem(JSON.parseObject("{\"id\":\"p1\",\"color\":\"#102030\",\"width\":8,"
                + "\"urls\":{\"raw\":\"r\",\"full\":\"f\",\"regular\":\"g\",\"small\":\"" + url + "\",\"thumb\":\"t\"},"
                + "\"user\":{\"id\":\"u\",\"name\":\"n\",\"username\":\"un\",\"links\":{\"html\":\"h\"}},"
                + "\"links\":{\"download\":\"d\",\"download_location\":\"dl\",\"html\":\"h\"}}"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        UnsplashItemAdapter adapter = new UnsplashItemAdapter();
        adapter.setItems(Collections.singletonList(item));
        // The holder is created and bound by hand without a RecyclerView, inside a FrameLayout
        // with a 200x200 size, because Glide waits for the target view's size before loading.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        parent.addView(holder.itemView);
        holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        holder.itemView.layout(0, 0, 200, 200);
        adapter.onBindViewHolder(holder, 0);

        ImageView ivShow = holder.itemView.findViewById(R.id.ivShow);
        long deadline = System.currentTimeMillis() + 10_000;
        // Glide decodes off the main thread and sets the drawable through the main thread, so the
        // loop idles the looper and sleeps until a BitmapDrawable appears or 10 seconds pass.
        while (!(ivShow.getDrawable() instanceof BitmapDrawable) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Drawable drawable = ivShow.getDrawable();
        assertTrue("no image arrived: " + drawable, drawable instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) drawable).getBitmap();
        assertEquals(Color.rgb(200, 30, 40), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        // OkHttp's default User-Agent begins with okhttp/, so this shows the request went through
        // the OkHttp loader and not Glide's default HttpURLConnection one.
        assertTrue("fetched by " + userAgent, userAgent != null && userAgent.startsWith("okhttp/"));
    }

    /** Jackson's @JsonProperty names reach the bean through the project's JsonUtil. */
    @Test
    public void jsonUtilReadsLocalizedNamesUnderTheirJsonKeys() throws Exception {
        // The hyphenated keys cannot match Java field names, so zhHans and zhHant are filled only
        // if JsonUtil honours the bean's property names.
        LocalizedCategory category = JsonUtil.readValue("{\"en\":\"Sky\",\"zh-Hans\":\"天空\",\"zh-Hant\":\"天空2\"}",
                LocalizedCategory.class);

        assertEquals("Sky", category.en);
        assertEquals("天空", category.zhHans);
        assertEquals("天空2", category.zhHant);
    }
}
