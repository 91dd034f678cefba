/*
 * Lets a user pick an avatar by camera or gallery, crop it, and either attach it to a pending
 * registration or upload it for an account already stored locally. Registration mode applies when
 * the launching intent carries a "UserPassWord" extra; otherwise the screen edits an existing
 * account. Taps set choose and open the picture dialog, and onActivityResult runs the capture,
 * crop and save steps. Two handlers chain the network replies on the UI thread. In registration
 * mode the chain is register, upload, then log in; in edit mode it is upload, reload user info,
 * store the icon, then set the sex.
 */
package com.belretro.mynews.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.belretro.mynews.R;
import com.belretro.mynews.base.BaseActivity;
import com.belretro.mynews.db.news.UserCenterModel;
import com.belretro.mynews.db.news.UserInfoModel;
import com.belretro.mynews.util.Assistant;
import com.belretro.mynews.util.HttpUtils;
import com.belretro.mynews.util.StringOper;
import com.belretro.mynews.view.CircularImage;
import com.belretro.mynews.view.HeadPortraitFileUtil;
import com.belretro.mynews.view.ZDYProgressDialog;

import java.io.File;
import java.util.ArrayList;

public class UploadHeadImgActivity extends BaseActivity implements View.OnClickListener {
	private Button upload_headimg_candle;// 取消
	private Button upload_headimg_boy;// 男生
	private Button upload_headimg_girl;// 女生
	private Button upload_headimg_comple;//完成注册
	private ImageButton upload_headimg_return;//返回
	private CircularImage sex_image_boy;
	private CircularImage sex_image_girl;
	private UserInfoModel user;
	private ZDYProgressDialog dialog;
	
	/**
	 * Avatar slot and sex value sent to the server: 0 for the girl image, 1 for the boy image; if
	 * neither is tapped, registration sends the initial 2.
	 */
	private int choose = 2;
	private int sex = 1;
	private Intent intent;
	private String UserPassWord;
	private HeadPortraitFileUtil hpfu;
	private Bitmap photo;
	private File file;
	/**
	 * Read by loginHandler to decide whether to upload the avatar after registering; regist() and
	 * a failed upload clear it, which also switches the final toast to the login message.
	 */
	private boolean isUploadHead = true;
	/**
	 * Crop aspect ratio and output size in pixels, 81 by 66, passed to the crop intent in
	 * startPhotoZoom.
	 */
	public static final int WIDTH = 81;
	public static final int HEIGHT = 66;
	 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_headimg);
		
		upload_headimg_candle = (Button) findViewById(R.id.upload_headimg_candle);
		upload_headimg_boy = (Button) findViewById(R.id.upload_headimg_boy);
		upload_headimg_girl = (Button) findViewById(R.id.upload_headimg_girl);
		sex_image_boy = (CircularImage) findViewById(R.id.sex_image_boy);
		sex_image_girl = (CircularImage) findViewById(R.id.sex_image_girl);
		upload_headimg_comple = (Button) findViewById(R.id.upload_headimg_comple);
		upload_headimg_return = (ImageButton) findViewById(R.id.upload_headimg_return);
		upload_headimg_candle.setOnClickListener(this);
		upload_headimg_boy.setOnClickListener(this);
		upload_headimg_girl.setOnClickListener(this);
		upload_headimg_comple.setOnClickListener(this);
		upload_headimg_return.setOnClickListener(this);
		sex_image_girl.setOnClickListener(this);
		sex_image_boy.setOnClickListener(this);
		intent = getIntent();
		// Without registration data the screen only edits the avatar, so the buttons that finish
		// or skip registration are hidden.
		if (!intent.hasExtra("UserPassWord")) {
			upload_headimg_comple.setVisibility(View.GONE);
			upload_headimg_candle.setVisibility(View.GONE);
		} 
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.upload_headimg_return://取消注册返回
			// In registration mode, leaving still registers the account, just without uploading
			// the avatar.
			if (!intent.hasExtra("UserPassWord")) {
				finish();
				overridePendingTransition(R.drawable.push_left_in,
						R.drawable.push_left_out);
			}else{ 
				dialog = new ZDYProgressDialog(this);
				dialog.createDialog("正在注册...");
				dialog.showDialog();
				regist();
			}

			break;
		case R.id.upload_headimg_candle://取消注册
			// Skips the avatar and registers without creating a progress dialog, which is why
			// loginHandler checks dialog for null before dismissing it.
			regist();
			break;
		case R.id.upload_headimg_comple://完成注册
			dialog = new ZDYProgressDialog(this);
			dialog.createDialog("正在上传头像...");
			dialog.showDialog();
			registAndUploadHead();
			break;
		case R.id.sex_image_boy://上传男生头像
			choose = 1;
			showPictureDailog();
			break;
		case R.id.upload_headimg_boy://男
			choose = 1;
			showPictureDailog();
			break;
		case R.id.sex_image_girl://上传女生头像
			choose = 0;
			showPictureDailog();
			break;
		case R.id.upload_headimg_girl://女
			choose = 0;
			showPictureDailog();
			break;
		}
	}
	private void regist(){
		// Must be cleared before registering, because loginHandler reads it when the registration
		// reply arrives.
		isUploadHead = false;
		registAndUploadHead();
	}
	private void registAndUploadHead(){
		// Does nothing in edit mode; all fields come from the launching intent, and the reply goes
		// to loginHandler through the Messenger.
		if (intent.hasExtra("UserPassWord")) {// 有注册信息传过来
			String url = intent.getStringExtra("url");
			UserPassWord = intent.getStringExtra("UserPassWord");
			String UserZipPost = intent.getStringExtra("UserZipPost");
			String UserName = intent.getStringExtra("UserName");
			String UserRealName = intent.getStringExtra("UserRealName");
			String UserNickName = intent.getStringExtra("UserNickName");

			String StID = intent.getStringExtra("StID");

			String UserEmail = intent.getStringExtra("UserEmail");
			String UserAddress = intent.getStringExtra("UserAddress");
			String UserPhone = intent.getStringExtra("UserPhone");
			String UserSource = intent.getStringExtra("UserSource");
			user_register(this, url, UserPassWord, UserZipPost,
					UserName, UserRealName, UserNickName, StID, UserEmail, UserAddress,
					UserPhone, UserSource, choose + "", new Messenger(
							loginHandler));
		}
	}
	/** Handler更新UI */
	private Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Handles replies to user_register and user_login: 0 carries an error text in obj, 1
			// carries the registered user in the bundle's "list", and 10000 ends the flow by
			// opening the user center.
			switch (msg.what) {
			// 错误
			case 0: {
				if (dialog != null) {
					dialog.dismissDialog();
				}
				Toast.makeText(getApplicationContext(), msg.obj.toString(), 0)
						.show();
				break;
			}
			case 1: {// 登录成功
				// Element 0 of the parcelable list is itself the list of users; user stays unset
				// if it is empty, and both branches below need a non-null user.
				ArrayList<UserInfoModel> userList = (ArrayList<UserInfoModel>) msg
						.getData().getParcelableArrayList("list").get(0);
				String UserGUID = (String) msg.obj;
				if (userList.size() > 0) {
					user = userList.get(0);
					}
				// The upload runs off the UI thread and relies on hpfu and file having been set by
				// the crop step in onActivityResult; its result goes to handler as what 1 with a
				// Boolean, or -1 on an exception.
				if (isUploadHead) {
				new Thread() {
					@Override
					public void run() {
						String url = "http://userhub.example/Interface/RegisterUserUpdateAPI.ashx?action=UpdateUserIcon&UserGUID="
								+ user.getUserGUID() + "&sign=" + 1;
						try {
							boolean flag = hpfu.uploadFile(url, file);
							Message mesg = handler.obtainMessage();
							mesg.obj = flag;
							mesg.what = 1;
							handler.sendMessage(mesg);
						} catch (Exception e) {
							handler.sendMessage(handler.obtainMessage(-1));
							e.printStackTrace();
						}
					}
				}.start();}else{
					// Without an avatar the new account is logged in straight away with the stored
					// password and a fixed station id of 6.
					String url = "http://userhub.example/Interface/RegisterUserLoginAPI.ashx?action=RegisterUserLoginFunction";
					String StID = "6";
					String UserName = user.getUserName();
					user_login(UploadHeadImgActivity.this, url, StID, UserName,
							UserPassWord, new Messenger(loginHandler));
				}
			}
				break;
			// isUploadHead is still true only if registration, upload and login all went through;
			// otherwise the login-only message is shown. Both paths open the user center and close
			// this screen.
			case 10000: {
				if (isUploadHead) {
					dialog.dismissDialog();
					Intent intent = new Intent(UploadHeadImgActivity.this,
					ActivityUserCenter.class);
					startActivity(intent);
					Toast.makeText(getApplicationContext(), "上传头像成功！", 0)
							.show();
					finish();
					overridePendingTransition(R.drawable.push_left_in,
							R.drawable.push_left_out);
				}else{
					if (dialog != null) {
						dialog.dismissDialog();
					}
					Intent intent = new Intent(UploadHeadImgActivity.this,
							ActivityUserCenter.class);
							startActivity(intent);
				Toast.makeText(getApplicationContext(), "登录成功！", 0)
									.show();
					finish();
					overridePendingTransition(R.drawable.push_left_in,
							R.drawable.push_left_out);
				}
			}

			}

		}
	};

	/**
	 * 上传头像
	 */

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Handles the upload result (1 with a Boolean in obj, -1 on an exception), the user
			// info reply (10000) and the sex-change outcome (6868 or -2).
			switch (msg.what) {
			case 1:
				// Registration mode logs in whatever the upload outcome; a failed upload clears
				// isUploadHead so the final message reports only the login.
				if (intent.hasExtra("UserPassWord")) {
					if (!(Boolean) msg.obj) {
						isUploadHead = false;
						Toast.makeText(getApplicationContext(), "上传头像失败！", 0).show();
					}
					String url = "http://userhub.example/Interface/RegisterUserLoginAPI.ashx?action=RegisterUserLoginFunction";
					String StID = "6";
					String UserName = user.getUserName();
					user_login(UploadHeadImgActivity.this, url, StID, UserName,
							UserPassWord, new Messenger(loginHandler));
				}else{
				// Edit mode: after a successful upload the user info is fetched again with this
				// same handler as the reply target, so the new icon address can be saved.
				if ((Boolean) msg.obj) {
					String userguid = user.getUserGUID();
					String url = "http://userhub.example/Interface/RegisterAPI.ashx?action=GetUserInfo";
					user_center(UploadHeadImgActivity.this, userguid, url,
							new Messenger(handler));
				}else{
					dialog.dismissDialog();
					Toast.makeText(getApplicationContext(), "上传头像失败！", 0).show();
				}
				}
				break;

			case 10000: {
				dialog.dismissDialog();
				ArrayList<UserCenterModel> temp_list = (ArrayList<UserCenterModel>) msg
						.getData().getParcelableArrayList("list").get(0);
				// Only the local record's icon field changes, and only if the table exists; the
				// sex update below runs even when the reply list is empty.
				if (temp_list != null && temp_list.size() > 0) {// 保存新的头像地址
					user.setUserIcon(temp_list.get(0).getUserIcon());
					RuntimeExceptionDao<UserInfoModel, String> user_mode = getHelper()
							.get_user_mode();
					if (user_mode.isTableExists()) {
						user_mode.update(user);
					}
				}
				modifySex(choose + "");
			}
				break;
			case -1:
				dialog.dismissDialog();
				Toast.makeText(getApplicationContext(), "上传头像失败！", 0).show();
				break;
			case -2:
				Toast.makeText(getApplicationContext(), "修改性别失败！", 0).show();
				break;
			// Sex update succeeded, the last step of the edit flow; the progress dialog was
			// already dismissed when the 10000 reply arrived.
			case 6868:
				Toast.makeText(getApplicationContext(), "上传头像成功！", 0)
						.show();
				finish();
				overridePendingTransition(R.drawable.push_left_in,
						R.drawable.push_left_out);
				break;
			}
		}
	};
	/**
	 * 修改用户性别
	 */
	public void modifySex(final String sex){
		 // Posts the sex change on a worker thread and reports back to handler: 6868 when the
		 // reply is JSON containing "Success", otherwise -2, including on any exception.
		 new Thread(new Runnable() {
			 
			public void run() {
					 
				String str1 = "http://userhub.example/interface/RegisterUserUpdateAPI.ashx?action=RegisterUserUpdateSex";
				String str2 = "&StID=6"+"&UserGUID="+ user.getUserGUID()+"&UserSex="+sex;
				String url = str1+str2;
			    try {
				 String jsonStr = HttpUtils.executeHttpPost(url);
				 if(HttpUtils.isJson(jsonStr) && jsonStr.indexOf("Success") >= 0){
					 handler.sendEmptyMessage(6868);
				 }else{
					 handler.sendEmptyMessage(-2);
				 }
			     } catch (Exception e) {
			    	 handler.sendEmptyMessage(-2);
			     }
				}
			 }).start();
		}
	@Override
	protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
				try {
					File temp = null;
					hpfu = new HeadPortraitFileUtil(this);
					// 0 is RESULT_CANCELED; returning here also skips the super call at the end.
					if (resultCode == 0) {// 取消
						return;
					}
					// Camera output was written to temp.jpg, so cropping starts from that file
					// before the null check below, because this result may carry no data.
					if (requestCode == 1) {// 捕获照片
						temp = new File(Environment.getExternalStorageDirectory()
								+ "/temp.jpg");
						startPhotoZoom(Uri.fromFile(temp));
					}
					if (data == null) {// 没有返回数据
						return;
					}
					if (requestCode == 2) {// 获取本地图片
						startPhotoZoom(data.getData());
					}
					// The crop intent asked for return-data, so the cropped bitmap comes back in
					// the "data" extra; it is saved to the avatar path, the camera temp file is
					// removed, and the preview matching choose is refreshed.
					if (requestCode == 3) {// 截取裁剪
						Bundle extras = data.getExtras();
						if (extras != null) {// 裁剪后获取bitmap
							photo = (Bitmap) extras.getParcelable("data");
							file = hpfu.getHeadPortraitPath();
							String name = StringOper.getIconName(file
									.getAbsolutePath());
							hpfu.savePicture(photo, name);
							
							temp = new File(Environment.getExternalStorageDirectory()
									+ "/temp.jpg");
							if (temp.exists()) {
								temp.delete();// 删除临时照片
							}
							if (choose == 0) {
								sex_image_girl.setImageBitmap(BitmapFactory
										.decodeFile(file.getAbsolutePath()));
							} else if (choose == 1) {
								sex_image_boy.setImageBitmap(BitmapFactory
										.decodeFile(file.getAbsolutePath()));
							}

							// Edit mode uploads at once, loading the stored user from the ORM on
							// the worker thread; registration mode instead waits for the complete
							// button, which is shown here while the skip button is hidden.
							if (!intent.hasExtra("UserPassWord")) {
								dialog = new ZDYProgressDialog(this);
								dialog.createDialog("正在上传头像...");
								dialog.showDialog();
								
								new Thread() {
									@Override
									public void run() {
										user = Assistant.getUserInfoByOrm(UploadHeadImgActivity.this);
										String url = "http://userhub.example/Interface/RegisterUserUpdateAPI.ashx?action=UpdateUserIcon&UserGUID="
												+ user.getUserGUID() + "&sign=" + 1;
										try {
											boolean flag = hpfu
													.uploadFile(url, file);
											Message mesg = handler.obtainMessage();
											mesg.obj = flag;
											mesg.what = 1;
											handler.sendMessage(mesg);
										} catch (Exception e) {
											handler.sendMessage(handler
													.obtainMessage(-1));
											e.printStackTrace();
										}
									}
								}.start();
							}else{
								upload_headimg_comple.setVisibility(View.VISIBLE);
								upload_headimg_candle.setVisibility(View.GONE);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "头像处理失败！", 0).show();
				}
				super.onActivityResult(requestCode, resultCode, data);
			}
	private void showPictureDailog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String[] strings = { "拍摄照片", "选择照片", "取消" };
		builder.setItems(strings, new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int position) {
						// Position 0 captures to temp.jpg with request 1, position 1 picks from
						// the gallery with request 2, and the third item only closes the dialog;
						// onActivityResult dispatches on these codes.
						switch (position) {
						case 0:
							Intent picture = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							picture.putExtra(
									MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(new File(Environment
											.getExternalStorageDirectory(),
											"temp.jpg")));
							startActivityForResult(picture, 1);
							break;
						case 1:
							Intent select = new Intent(Intent.ACTION_PICK, null);
							select.setDataAndType(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									"image/*");
							startActivityForResult(select, 2);
							break;
						}

					}

				});
		builder.create().show();

	}

	public void startPhotoZoom(Uri uri) {// 打开自由裁剪截取照片
		// The crop result arrives as request 3; with return-data set, onActivityResult reads the
		// bitmap from the result extras.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", WIDTH);
		intent.putExtra("aspectY", HEIGHT);
		intent.putExtra("outputX", WIDTH);
		intent.putExtra("outputY", HEIGHT);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with the slide animation, then still passes the key to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.drawable.push_left_in,
					R.drawable.push_left_out);
		}
		return super.onKeyDown(keyCode, event);
	}

}
