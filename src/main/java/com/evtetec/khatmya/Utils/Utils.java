/*
 * Standalone static helpers with no shared state. The connection check reads the active
 * NetworkInfo, messages are long toasts, images go through Picasso with one resource used for both
 * placeholder and error, and the push token is posted once with Retrofit and only logged.
 */
package com.evtetec.khatmya.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.evtetec.khatmya.R;
import com.evtetec.khatmya.apihandler.BaseApi;
import com.evtetec.khatmya.apihandler.BaseApiHandler;
import com.evtetec.khatmya.model.FirebaseRequest;
import com.evtetec.khatmya.model.FirebaseResponse;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Helpers shared by the screens: connection check, messages, image loading and the push token.
 */
public class Utils {

    public static boolean isConnectionOn(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is not yet connected also counts as offline.
        return info != null && info.isConnected();
    }

    public static void showCustomMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void showOfflineMsg(Context context) {
        showCustomMsg(context, context.getString(R.string.offline_msg));
    }

    /**
     * Shows placeholderRes while the image loads and when it fails or there is no URL.
     */
    public static void loadImage(String url, ImageView imageView, int placeholderRes) {
        // A null or empty URL never reaches Picasso; the placeholder is set directly.
        if (url == null || url.isEmpty()) {
            imageView.setImageResource(placeholderRes);
            return;
        }
        Picasso.with(imageView.getContext()).load(url)
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .into(imageView);
    }

    public static void sendTokenToServer(Context context, String token) {
        // A new Retrofit is built on every call, and BaseApiHandler's server property can replace
        // its scheme, host and port while keeping the path.
        BaseApi baseApi = BaseApiHandler.setupBaseApi("http://app-backend.example/public/api/").create(BaseApi.class);
        baseApi.newToken(new FirebaseRequest(token)).enqueue(new Callback<FirebaseResponse>() {
            @Override
            public void onResponse(Call<FirebaseResponse> call, Response<FirebaseResponse> response) {
                // Any HTTP status lands here, error codes included; the code is only logged and
                // nothing is retried.
                Log.i("Token", "sent: " + response.code());
            }

            @Override
            public void onFailure(Call<FirebaseResponse> call, Throwable t) {
                // Network or conversion failures are only logged; the token is not stored or
                // resent here.
                Log.e("Token Failure", "" + t.getMessage());
            }
        });
    }
}
