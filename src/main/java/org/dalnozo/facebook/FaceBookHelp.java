/*
 * Handles Facebook login and link sharing for the game. initFaceBook creates the callback manager
 * and registers the login callback. login clears any session and starts a read-permission login,
 * and the activity must route its results through onActivityResult so the callback fires. On
 * success, a Graph "me" request fetches the profile and sends a JSON object to the game as
 * FACE_BOOK_LOGIN_SUC; each failure path sends FACE_BOOK_LOGIN_ERR with its own code string.
 * shareLink shows a link share dialog when one can be shown.
 */
package org.dalnozo.facebook;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;
import org.branoza.NativeCall;
import org.branoza.NativeCmd;

public class FaceBookHelp {
    private static String TAG = "FaceBookHelp";
    private static FaceBookHelp _instense = null;
    public static FaceBookHelp getInstance(){
        if(_instense == null){
            _instense = new FaceBookHelp();
        }
        return _instense;
    }
    private CallbackManager _callbackManager;
    public void initFaceBook(){
        _callbackManager = CallbackManager.Factory.create();
        // Cancel sends code "4" and an SDK error sends "3". A success only starts the profile
        // request, which reports its own result later.
        LoginManager.getInstance().registerCallback(_callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        getUserInfo(loginResult.getAccessToken());
                    }
                    @Override
                    public void onCancel() {
                        NativeCall.getInstance().sendMsgToGame(NativeCmd.FACE_BOOK_LOGIN_ERR,"4");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Log.d("=============>",exception.toString());
                        NativeCall.getInstance().sendMsgToGame(NativeCmd.FACE_BOOK_LOGIN_ERR,"3");
                    }
                });
    }
    //获取用户信息
    private void getUserInfo(AccessToken accessToken) {
        //传递key来告诉api你想要返回的字段。
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,gender,picture");//id,name,gender,picture
        //创建一个新的Graph请求。当results返回时，调用提供的回调
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // A null object sends code "1" and a JSON exception sends "2".
                        if(object!=null){
                            try {
                                JSONObject userData = new JSONObject();
                                // optString returns "" for missing fields, so the id, name and
                                // gender keys are present in every success message.
                                userData.put("id",object.optString("id"));
                                userData.put("name",object.optString("name"));
                                userData.put("gender",object.optString("gender"));
                                Log.d("+1=========>",userData.toString());
                                //设置头像
                                JSONObject picture = object.optJSONObject("picture");
                                if(picture!=null){
                                    JSONObject dataJson = picture.optJSONObject("data");
                                    if(dataJson!=null){
                                        String iconUrl = dataJson.optString("url");
                                        Log.d("=========>", dataJson.toString());
                                        userData.put("icon", URLEncoder.encode(iconUrl));
                                    }
                                }
                                Log.d("+2=========>", userData.toString());
                                //回调，用户登陆
                                NativeCall.getInstance().sendMsgToGame(NativeCmd.FACE_BOOK_LOGIN_SUC,userData.toString());
                            } catch (JSONException e) {
                                NativeCall.getInstance().sendMsgToGame(NativeCmd.FACE_BOOK_LOGIN_ERR,"2");
                            }

                        }else {
                            NativeCall.getInstance().sendMsgToGame(NativeCmd.FACE_BOOK_LOGIN_ERR,"1");
                        }
                    }
                });
        // The fields parameter limits the response to the four requested fields.
        request.setParameters(parameters);
        // The request runs asynchronously, and onCompleted delivers the result to the game later.
        request.executeAsync();
    }


    public void login(){
        // Logging out first makes each login call start without the previous session.
        LoginManager.getInstance().logOut();//注销
        AppActivity _app = AppActivity.getInstance();
        final List<String> PERMISSIONS = Arrays.asList("email", "public_profile");
        LoginManager.getInstance().logInWithReadPermissions(_app, PERMISSIONS);
    }

    /**
     * Requires initFaceBook to have run, since _callbackManager is created there.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Call  callbackManager.onActivityResult
        _callbackManager.onActivityResult(requestCode, resultCode, data);
    }


    public void shareMessenger(String mesg, String url) {
    }

    public void shareLink(String url, String contentTitle) {
        // share link
        AppActivity _app = AppActivity.getInstance();
        // Returns without telling the game when there is no activity. When the dialog cannot be
        // shown below, the game also receives no message.
        if(_app == null){
            return;
        }
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(url))
                    .setQuote(contentTitle)
                    .build();

            ShareDialog shareDialog = new ShareDialog(_app);

            shareDialog.show(linkContent);
        }
    }

}
