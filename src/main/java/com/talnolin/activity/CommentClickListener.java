/*
 * Handles clicks on EditComment's back, add-friend and submit controls, choosing the action by
 * view id. Submit builds the text to send by swapping mention ids for usernames and escaping the
 * result. It then rejects empty text, checks for an active network and hands the text to
 * EditComment.submitComment.
 */
package com.talnolin.activity;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.talnolin.R;
import com.talnolin.view.CommonUtils;

final class CommentClickListener
    implements android.view.View.OnClickListener
{

    private EditComment comment;

    CommentClickListener(EditComment comment)
    {
        this.comment = comment;
    }

    public final void onClick(View v)
    {
        switch (v.getId())
        {
        default:
            break;

        case R.id.btn_back:
            comment.finish();
            break;

        // Opens AndFriends with from=1 and the current blogid (-1 when the launching intent had
        // none) and waits for a result under request code 2222.
        case R.id.add_friend:
            Intent intent = new Intent();
            intent.setClass(comment, AndFriends.class);
            Bundle bundle = new Bundle();
            bundle.putInt("from", 1);
            int blogid = comment.getIntent().getIntExtra("blogid", -1);
            bundle.putInt("blogid", blogid);
            intent.putExtras(bundle);
            comment.startActivityForResult(intent, 2222);
            break;

        case R.id.btn_submit:
            comment.commentText = comment.commentEdit.getText().toString();
            // Only selectedUsernameIds is tested for emptiness, yet selectedUsernames and
            // selectedIds are also cut at their last comma. All three lists must therefore end
            // with their separator, or substring throws. For example "7,9," yields [7, 9], and the
            // name at the same index replaces each id found in the text.
            if (comment.selectedUsernameIds.toString() != null && comment.selectedUsernameIds.toString().length() > 0)
            {
                EditComment.applyNames(comment, comment.selectedUsernames.substring(0, comment.selectedUsernames.lastIndexOf(",")).split(","));
                comment.usernameArray = comment.selectedUsernameIds.substring(0, comment.selectedUsernameIds.lastIndexOf(";")).split(";");
                comment.idArray = comment.selectedIds.substring(0, comment.selectedIds.lastIndexOf(",")).split(",");
                for (int i = 0; i < comment.idArray.length; i++)
                    if (comment.commentText.contains(comment.idArray[i]))
                    {
                        // Logs each matched id and its replacement name at verbose level.
                        Log.v("1111", (new StringBuilder(" ")).append(comment.idArray[i]).toString());
                        Log.v("22222", (new StringBuilder("  ")).append(comment.usernameArray[i]).toString());
                        comment.commentText = comment.commentText.replace(comment.idArray[i], comment.usernameArray[i]);
                    }

            }
            String submitedText = CommonUtils.escapeJsonString(comment.commentText);
            ConnectivityManager cm = (ConnectivityManager)comment.getSystemService("connectivity");
            NetworkInfo info = cm.getActiveNetworkInfo();
            // Empty text is rejected before the network is checked, so an empty comment on a dead
            // network shows the empty-comment message.
            if (!submitedText.equals("") && submitedText != null)
            {
                if (info != null && info.isAvailable())
                {
                    EditComment.submitComment(comment, submitedText);
                    return;
                }
                Toast.makeText(comment, comment.getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
                return;
            } else
            {
                Toast.makeText(comment, comment.getResources().getString(R.string.comment_can_not_be_null), Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }
}
