/*
 * A fire-and-forget background POST that sends the template's link as "link" to the logo server's
 * download-count script, adding one download. The response is ignored and the task's result is
 * always null.
 */
package brarevo.videomaker.intro.outro.easy.template.templates.logopackage;

import android.os.AsyncTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import brarevo.videomaker.intro.outro.easy.template.lib.AppConst;
import brarevo.videomaker.intro.outro.easy.template.templates.adapter.JSONParser;

/** Counts one more download of the logo template on the logo server (POST link). */
public class UpdateLOGODownloadCount extends AsyncTask<String, String, String> {
    String name;

    public UpdateLOGODownloadCount(String name) {
        this.name = name;
    }

    @Override
    protected String doInBackground(String... args) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("link", name));
        // The request runs on the task's worker thread. Its outcome is discarded, so a failed
        // update is never reported to the caller.
        new JSONParser().makeHttpRequest(AppConst.URL_SEVER_LOGO + "/public_html/android_ads/update_download_logo.php", "POST", params);
        return null;
    }
}
