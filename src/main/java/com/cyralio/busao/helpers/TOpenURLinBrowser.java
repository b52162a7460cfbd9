package com.cyralio.busao.helpers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class TOpenURLinBrowser {
    public void openUrl(Activity parentActivity, String url) throws Exception {
        try {
            // An empty url does nothing. A null url throws here, and the exception is printed and
            // passed on to the caller.
            if ((parentActivity != null) &&
                    (!url.isEmpty())) {

                // prefix http:// when no scheme is given
                if ((!url.startsWith("http://")) &&
                        (!url.startsWith("https://"))) {
                    url = "http://" + url;
                }

                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                parentActivity.startActivity(i);

            }

        } catch (Exception erro) {
            erro.printStackTrace();
            throw erro;
        }
    }
}
