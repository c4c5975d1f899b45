/*
 * Turns a redirect answer for a shelf book into navigation. A "detail" type starts the detail
 * activity with a POST request built for the book's gid. A "content" type with a URL marks that
 * URL's data parameter with frombox, passes it through AdDelegateHolder and starts the third-party
 * detail activity. A null result or any other type does nothing, and a failed request posts
 * message 4 to the activity's handler.
 */
package app.novel.shelfgroup;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.discovery.novel.DiscoveryNovelDetailActivity;
import com.baidu.searchbox.discovery.novel.DiscoveryThirdNovelDetailActivity;
import com.baidu.searchbox.discovery.novel.shelfgroup.NovelShelfGroupActivity;
import com.example.novelaarmerge.R;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONObject;

import app.base.util.PreferenceReader;
import app.reader.ad.AdDelegateHolder;
import novel.sdk.reader.book.model.RedirectInfo;
import novel.task.net.NetworkUtils;
import novel.sdk.reader.book.task.base.RequestCallback;

public class ShelfRedirectCallback  implements RequestCallback{
    public final NovelShelfGroupActivity activity;

    public ShelfRedirectCallback(NovelShelfGroupActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onSuccess(Object result){
        RedirectInfo value = (RedirectInfo) result;
        if (value == null)
            return;

        // TextUtils.isEmpty is true for null, so it stops a null type before equals is called.
        if ((!TextUtils.isEmpty(value.type)) && (value.type.equals("detail")))
        {
            long gid = value.gid;
            // The request URL is the shared base URL with type=detail appended; the gid itself
            // travels only in the POST body.
            String url = NetworkUtils.getBaseUrl()+"&type=detail";
            // The POST body is built from the "data=" prefix plus the detail JSON for this gid.
            String postData = PreferenceReader.builderOf("data").append("=").append(NovelShelfGroupActivity.getGidParams(this.activity, gid)).toString();
            Intent intent = new Intent(NovelShelfGroupActivity.getHostContext(this.activity), DiscoveryNovelDetailActivity.class);
            intent.putExtra("key_request_url", url);
            intent.putExtra("key_request_method", "post");
            intent.putExtra("key_request_postdata", postData);
            intent.putExtra("key_novel_title", this.activity.getResources().getString(R.string.novel_shelf_title));
            intent.putExtra("key_need_params", true);
            // Both launches use the host context with fixed flag values, and the content branch
            // below adds only the second of these two.
            intent.addFlags(67108864);
            intent.addFlags(268435456);
            NovelShelfGroupActivity.getHostContext(this.activity).startActivity(intent);
            if (NovelShelfGroupActivity.DEBUG)
            {
                Log.d("NovelShelfGroupActivity", "NovelRedirectTask onSuccess : REDIRECT_DETAIL");
                Log.d("NovelShelfGroupActivity", "detail gid " + gid);
                Log.d("NovelShelfGroupActivity", "intent " + intent.toString());
            }
        }
        else if ((!TextUtils.isEmpty(value.type)) && (value.type.equals("content")) && (!TextUtils.isEmpty(value.url)))
        {
            String contentUrl = value.url;
            // mark the "data" query parameter as opened from the box
            try
            {
                // Example: a data value of {"a":1} becomes {"a":1,"frombox":true}. The URL is
                // edited by swapping the URLEncoder form of the old JSON text for that of the new
                // one. If data is absent or is not JSON, the exception is printed and the original
                // URL is kept.
                Uri uri = Uri.parse(contentUrl);
                String encodedData = uri.getQueryParameter("data");
                String decodedData = URLDecoder.decode(encodedData, "UTF-8");
                JSONObject dataJson = new JSONObject(decodedData);
                dataJson.put("frombox", true);
                String updatedData = dataJson.toString();
                contentUrl = contentUrl.replace(URLEncoder.encode(decodedData), URLEncoder.encode(updatedData));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // The URL goes through AdDelegateHolder.processUrl whether or not the rewrite above
            // succeeded.
            String lightUrl = AdDelegateHolder.processUrl(contentUrl);
            Intent intent = new Intent(NovelShelfGroupActivity.getHostContext(this.activity), DiscoveryThirdNovelDetailActivity.class);
            intent.putExtra("bdsb_light_start_url", lightUrl);
            intent.addFlags(268435456);
            NovelShelfGroupActivity.getHostContext(this.activity).startActivity(intent);
            if (NovelShelfGroupActivity.DEBUG)
            {
                Log.d("NovelShelfGroupActivity", "NovelRedirectTask onSuccess : REDIRECT_CONTENT");
                Log.d("NovelShelfGroupActivity", "o2o URL " + lightUrl);
                Log.d("NovelShelfGroupActivity", "intent " + intent.toString());
            }
        }
    }
    @Override
    public void onFailure(){
        Handler handler;
        if (NovelShelfGroupActivity.DEBUG)
            Log.d("NovelShelfGroupActivity", " NovelRedirectTask onFail ");
        handler = NovelShelfGroupActivity.getActivityHandler(this.activity);
        // Failure is reported only as message 4 on the activity's handler, and no view is touched
        // here.
        Message.obtain(handler, 4).sendToTarget();
    }
}
