/*
 * Fetches a file through BaseApi, writes it into App.mAppDirFile under fileName and hands the
 * finished File to the fragment's loadPdfFromFile. The progress dialog is shown before the request
 * is queued, and both callback paths dismiss it before they act on the result. writeFile returns
 * null on any stream or rename failure, and onResponse treats that the same as an unsuccessful
 * response.
 */
package com.evtetec.khatmya.Utils;

import android.app.ProgressDialog;
import android.util.Log;

import com.evtetec.khatmya.App;
import com.evtetec.khatmya.R;
import com.evtetec.khatmya.apihandler.BaseApi;
import com.evtetec.khatmya.fragment.PdfReaderFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Downloads a PDF into the app folder and hands it to the reader.
 */
public class DownloadFile {

    /**
     * The file is written under a temporary name and renamed when complete, so a failed download
     * leaves nothing for the reader's cache check to find.
     */
    public static void downloadPdf(final ProgressDialog progressDialog, BaseApi baseApi, String url,
                                   final String fileName, final PdfReaderFragment fragment) {
        // Shown before the call is queued, so the dialog is up for the whole request.
        progressDialog.show();
        baseApi.downloadFile(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                File file = null;
                // A non-2xx status or a missing body skips writing, so file stays null and the
                // error branch runs.
                if (response.isSuccessful() && response.body() != null) {
                    file = writeFile(response.body(), fileName);
                }
                progressDialog.dismiss();
                if (file != null) {
                    fragment.loadPdfFromFile(file);
                } else {
                    showError(fragment);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Concatenating with an empty string turns a null message into the text "null".
                Log.e("Download Failure", "" + t.getMessage());
                progressDialog.dismiss();
                showError(fragment);
            }
        });
    }

    private static File writeFile(ResponseBody body, String fileName) {
        // The partial file sits beside the target, so the final step is a rename inside one
        // folder.
        File part = new File(App.mAppDirFile, fileName + ".part");
        File file = new File(App.mAppDirFile, fileName);
        // try-with-resources closes both streams, including the body's stream, before the rename
        // runs.
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at end of stream, and each pass copies at most 8192 bytes.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.e("Download ERROR", "" + e.getMessage());
            // Removes the incomplete data; the final name was never created.
            part.delete();
            return null;
        }
        // renameTo reports failure as false rather than throwing, and that false becomes null and
        // the error toast.
        return part.renameTo(file) ? file : null;
    }

    private static void showError(PdfReaderFragment fragment) {
        // With no activity attached there is no context for the toast, so the error is dropped.
        if (fragment.getActivity() != null) {
            Utils.showCustomMsg(fragment.getActivity(), fragment.getString(R.string.something_msg));
        }
    }
}
