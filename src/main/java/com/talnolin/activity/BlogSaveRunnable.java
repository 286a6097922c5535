/*
 * Builds and sends the add-blog request for an EditBlog screen, then reacts to the server's JSON
 * reply. It reads the editor's text, mention lists, location and share settings from the activity
 * held by its BlogSaveTask, swaps mention ids for usernames and packs everything into a multipart
 * POST. The reply is stored in resultJson and drives a toast and, on success, closing the editor.
 * BlogSaveTask posts this runnable to the UI thread, so the toasts and finish() here run there.
 */
package com.talnolin.activity;

import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.talnolin.R;
import com.talnolin.util.ImageUtils;
import com.talnolin.view.CommonUtils;

import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

final class BlogSaveRunnable
    implements Runnable
{

    /**
     * The only state kept here; all input and output fields live on the task's EditBlog.
     */
    private BlogSaveTask task;

    BlogSaveRunnable(BlogSaveTask task)
    {
        this.task = task;
    }

    public final void run()
    {
        task.blog.userId = task.blog.prefs.getInt("uid", -1);
        task.blog.pendingText = task.blog.contentEdit.getText().toString();
        // Each mention list must end with its separator: "a;b;" trims to "a;b" and splits into [a,
        // b], and "1,2," gives [1, 2]. Without a trailing separator lastIndexOf returns -1 and
        // substring throws. Both lists must have the same count, because the name used for an id
        // is taken from the same index.
        if (task.blog.selectedUsernameIds.toString() != null && task.blog.selectedUsernameIds.toString().length() > 0)
        {
            task.blog.usernameArray = task.blog.selectedUsernameIds.substring(0, task.blog.selectedUsernameIds.lastIndexOf(";")).split(";");
            task.blog.idArray = task.blog.selectedIds.substring(0, task.blog.selectedIds.lastIndexOf(",")).split(",");
            for (int i = 0; i < task.blog.idArray.length; i++)
                if (task.blog.pendingText.contains(task.blog.idArray[i]))
                    task.blog.pendingText = task.blog.pendingText.replace(task.blog.idArray[i], task.blog.usernameArray[i]);

        }
        task.blog.blogBody = CommonUtils.escapeJsonString(task.blog.pendingText);
        if (task.blog.fromLocationMap)
        {
            // Stored as "latitude,longitude"; with nothing saved both parts default to "0", giving
            // "0,0".
            task.blog.mapPosition = (new StringBuilder(String.valueOf(task.blog.prefs.getString("MyLatitude", "0")))).append(",").append(task.blog.prefs.getString("MyLongitude", "0")).toString();
            task.blog.pubSite = task.blog.prefs.getString("MyLocation", "");
        }
        task.blog.osVersion = Build.VERSION.RELEASE;
        // The device label is the user_device string with the OS release appended, for example
        // that text followed by "4.4".
        String deviceBrand = (new StringBuilder(String.valueOf(task.blog.getResources().getString(R.string.user_device)))).append(task.blog.osVersion).toString();
        MultipartEntity multipartEntity = new MultipartEntity();
        // The photo part is added only when an image was picked, and the file sent is the one
        // ImageUtils.compressPhoto returns.
        if (!task.blog.imageUri.equals(""))
            multipartEntity.addPart("upimg", new FileBody(ImageUtils.compressPhoto(task.blog.imageUri)));
        // Any failure while building or sending is only logged. resultJson is not cleared here, so
        // the check below sees whatever it held before.
        try
        {
            StringBody operation = new StringBody("addBlog");
            StringBody uid = new StringBody((new StringBuilder(String.valueOf(task.blog.userId))).toString());
            // The free-text parts (content, pubsite, fromdevice) are encoded as UTF-8; the other
            // parts use StringBody's default charset.
            StringBody blogBody = new StringBody(task.blog.blogBody, Charset.forName("UTF-8"));
            StringBody visibleWithFriends = new StringBody(task.blog.shareWithFriends);
            StringBody defaultVisible = new StringBody(task.blog.defaultVisible);
            StringBody fromDevice = new StringBody(deviceBrand, Charset.forName("UTF-8"));
            // The googlemap and pubsite parts are sent only for a post made from the location map.
            if (task.blog.fromLocationMap)
            {
                StringBody mapPosition = new StringBody(task.blog.mapPosition);
                StringBody pubSite = new StringBody(task.blog.pubSite, Charset.forName("UTF-8"));
                multipartEntity.addPart("googlemap", mapPosition);
                multipartEntity.addPart("pubsite", pubSite);
            }
            multipartEntity.addPart("o", operation);
            multipartEntity.addPart("uid", uid);
            multipartEntity.addPart("content", blogBody);
            multipartEntity.addPart("visible", visibleWithFriends);
            multipartEntity.addPart("push", defaultVisible);
            multipartEntity.addPart("fromdevice", fromDevice);
            task.blog.resultJson = task.blog.apiClient.requestMultipart("http://api.animalhub.example/blog.php", "POST", multipartEntity);
        }
        catch (Exception e)
        {
            Log.e("Exception", e.toString());
        }
        if (task.blog.resultJson != null)
            try
            {
                // A reply missing success or message throws here and is only logged, with no
                // toast.
                int success = task.blog.resultJson.getInt("success");
                String message = task.blog.resultJson.getString("message");
                switch (success)
                {
                // success 0 shows the server message and leaves the editor open; values other than
                // 0 and 1 do nothing.
                case 0:
                    Toast.makeText(task.blog, message, Toast.LENGTH_SHORT).show();
                    return;

                case 1:
                    Toast.makeText(task.blog, message, Toast.LENGTH_SHORT).show();
                    // commit() writes "add" under EditBlog.ACTION_KEY synchronously before
                    // finish() closes the editor.
                    task.blog.prefsEditor.putString(EditBlog.ACTION_KEY, "add").commit();
                    task.blog.finish();
                    return;
                }
            }
            catch (Exception e)
            {
                Log.e("Exception", e.toString());
            }
        else
            Toast.makeText(task.blog, task.blog.getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
    }
}
