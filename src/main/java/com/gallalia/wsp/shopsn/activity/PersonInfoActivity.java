/*
 * Loads the signed-in user's profile, shows it in an editable form and sends edits back to the
 * server. afterInitView requests the profile by the user name stored under "appusername", and the
 * response fills the fields. The confirm button checks the input in commitData, then
 * HttpPersonCenter uploads it with the shared uploadUserInfo callback. Tapping the head picture
 * opens a single-photo gallery picker; its callback previews the image and keeps the file in
 * userHeadPic, which uploadimage posts. The menu button opens a popup that leads to the home or
 * message screen.
 */
package com.gallalia.wsp.shopsn.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.toolsfinal.io.stream.ByteArrayOutputStream;

import com.google.gson.Gson;
import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.abstracts.StringCallback;
import com.gallalia.wsp.shopsn.bean.PersonalBean;
import com.gallalia.wsp.shopsn.bean.ResponseBeanAll;
import com.gallalia.wsp.shopsn.utils.RegexUtils;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.gallalia.wsp.shopsn.utils.ToolUtils;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpPersonCenter;
import com.gallalia.wsp.shopsn.view.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 */
public class PersonInfoActivity extends BaseActivity {
        
        /**
         * Request code given to GalleryFinal along with the picker callback, which gets it back as
         * its first argument.
         */
        private static final int REQUEST_CODE_GALLERY = 11;
        /**
         * Content type for the head-picture form part built in uploadimage.
         */
        private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");        
        /**
         * Application context set in beforeInitView; toasts and preference reads and writes go
         * through it.
         */
        private Context context;
        /**
         * Read from the "appUserId" preference, empty when absent, and sent first in the profile
         * upload in commitData.
         */
        private String userId;// 用户id
        private LinearLayout loadLl;//显示加载数据正在等待
        private ScrollView viewSv;
        /**
         * Arguments for displayWhichView. Only VISIBLE is compared, so any other value, LOAD
         * included, shows the loading view.
         */
        private int LOAD=0;
        private int VISIBLE=1;
        
        // 基本信息部分
        
        private TextView ed_person_info_username;// 用户名
        /**
         * Holds the display text for sex (保密, 男 or 女) set from the profile response; commitData
         * submits that text unchanged.
         */
        private EditText et_person_info_sex;// 性别
        private EditText et_person_info_mobile;

        private EditText et_person_info_birthday;// 生日
        private EditText nickNameEt;// 昵称
        private EditText emailEt;// 邮箱
        private CircleImageView photo;
        private TextView confirmTv;
        private ImageView backIv;
        
        private PopupWindow menuPopupWindow;
        private RelativeLayout menuRl;

        /**
         * Last parsed profile response, assigned in the fetch callback and read only there.
         */
        private PersonalBean personInfoDataBean;

        @Override
        public void setContentLayout() {
                setFullScreen(true);
                setContentView(R.layout.person_info_layout);
        }

        @Override
        public void beforeInitView() {
                context = getApplicationContext();
                userId = SharedPreferencesUtils.getStringValue(context,
                        "appUserId", "");
        }

        @Override
        public void initView() {
                ed_person_info_username = (TextView) findViewById(R.id.ed_person_info_username);
                et_person_info_sex = (EditText) findViewById(R.id.et_person_info_sex);
                et_person_info_mobile = (EditText) findViewById(R.id.et_person_info_mobile);
                et_person_info_birthday = (EditText) findViewById(R.id.et_person_info_birthday);
                loadLl=(LinearLayout) findViewById(R.id.person_info_load_ll);
                viewSv=(ScrollView) findViewById(R.id.person_info_visible_scroll);
                
                nickNameEt = (EditText) findViewById(R.id.et_person_info_nick);
                emailEt = (EditText) findViewById(R.id.et_person_info_email);
                confirmTv = (TextView) findViewById(R.id.tv_confirm);
                confirmTv.setOnClickListener(this);
                photo = (CircleImageView) findViewById(R.id.person_photo);
                photo.setOnClickListener(this);
                
                backIv = (ImageView) findViewById(R.id.iv_back);
                backIv.setOnClickListener(this);
                //menu按钮
                menuRl = (RelativeLayout) findViewById(R.id.rl_menu); 
				menuRl.setOnClickListener(this);
				//显示加载完成后的页面
				displayWhichView(VISIBLE);
        }
        //显示哪个view，0为显示正在加载的view，1为显示加载完成后的view
        private void displayWhichView(int what){
        	// Only the exact value VISIBLE shows the form; any other number, such as LOAD (0) or
        	// 5, shows the loading view. initView calls this with VISIBLE at once, so the form is
        	// on screen before the profile request returns.
        	if(what==VISIBLE){
        		loadLl.setVisibility(View.GONE);
            	viewSv.setVisibility(View.VISIBLE);
        	}else {
        		loadLl.setVisibility(View.VISIBLE);
            	viewSv.setVisibility(View.GONE);
			}
        	
        }

        @Override
        public void afterInitView() {
                // Starts the fetch after initView, so the response callback finds every view
                // already bound.
                getPersonInfoData();
        }

        /**
         * 获取详细个人信息
         */
        private void getPersonInfoData() {
                // Falls back to "admin" when no user name is stored. The server looks the profile
                // up by this value, and uploadUserInfo rewrites it after a successful save.
                String username=SharedPreferencesUtils.getStringValue(context, "appusername", "admin");
                HttpPersonCenter.myPageData(username, new  StringCallback(){
				// On a failed request nothing is updated, so the form keeps whatever its views
				// already hold.
				@Override
				public void onError(Call call, Exception e, int id) {
					
				}
				@Override
				public void onResponse(String response, int id) {
					Log.e("aa", "个人信息数据："+response);
					 // Parsed with Gson. Only code 0 fills the form; any other code leaves the
					 // views untouched.
					 personInfoDataBean = new Gson().fromJson(
		                                response, PersonalBean.class);
		      if (personInfoDataBean.getCode() == 0) {
		      ed_person_info_username.setText(personInfoDataBean
		                                		 .getData().getNiu_reponse().getUser_name());

		      nickNameEt.setText(personInfoDataBean.getData()
		                                		  .getNiu_reponse().getNick_name());
		     
		      et_person_info_mobile.setText(personInfoDataBean
		                                		  .getData().getNiu_reponse().getUser_tel());
		      // The email is written only when it is non-null and non-empty, so an absent email
		      // leaves the field's current text in place. The birthday below follows the same
		      // rule.
		      if (personInfoDataBean.getData().getNiu_reponse()
		                		  .getUser_email()!=null&&!personInfoDataBean.getData()
		                                              .getNiu_reponse().getUser_email().equals("")) {
		      	emailEt.setText(personInfoDataBean.getData().getNiu_reponse().getUser_email());
		      }

		      // Maps the numeric sex code to text: 0 gives 保密, 1 gives 男, and any other value,
		      // such as 2 or -1, gives 女.
		      if(personInfoDataBean.getData().getNiu_reponse().getSex()==0){
		    	  et_person_info_sex.setText("保密");
		      }else if(personInfoDataBean.getData().getNiu_reponse().getSex()==1){
		    	  et_person_info_sex.setText("男");
		      }else{
		    	  et_person_info_sex.setText("女");
		      }

		      
		      //如果后台返回的生日不为空，否则什么都不需要赋值
		      if (personInfoDataBean.getData().getNiu_reponse().getBirthday()!=null&&!personInfoDataBean.getData().getNiu_reponse().getBirthday().equals("")) {
		          // Appending the empty string turns the birthday into its string form for
		          // setText.
		          et_person_info_birthday.setText(personInfoDataBean.getData()
		                  .getNiu_reponse().getBirthday() + "");     
		      }

		           
						
					}
					
				}
        		 });
	
        }

        @Override
        public void onClickEvent(View v) {
                // Clicks are told apart by comparing the view with the bound fields by identity,
                // and one click matches at most one of them.
                if (v == confirmTv) {
                       
                	commitData();
                }
                if(v==photo){
                	chooseHead();
                	
                }
                if (v == backIv) {
    			    finish();
                }  
                if (v == menuRl) {
                        
    			initMenuPopupWindow(v);
                
                }
        }
        
        /**
         * Shared callback for the upload started in commitData. It is created with the activity,
         * so every submission reuses this instance.
         */
        StringCallback uploadUserInfo=new StringCallback(){
			@Override
			public void onError(Call call, Exception e, int id) {
				// On failure the error is logged and a retry toast shown, and the form stays
				// visible for another try.
				Log.e("aa", "失败码："+e);
				Toast.makeText(context, "请求失败，请重试", Toast.LENGTH_LONG).show();
				displayWhichView(VISIBLE);
			}

			@Override
			public void onResponse(String response, int id) {
			  ResponseBeanAll bean = new Gson().fromJson(
		                 response, ResponseBeanAll.class);
		         // Code 0 means the save succeeded: the stored user name is updated and the screen
		         // closes. Any other code keeps the screen open and shows the server's message.
		         if (bean.getCode()==0) {
			        // An SMS or WeChat sign-in stores the mobile as "appusername", which a new mobile
			        // leaves behind; the user name shown here finds the profile, as after a password sign-in.
			        SharedPreferencesUtils.setStringValue(context, "appusername", ed_person_info_username.getText().toString());
			     	displayWhichView(VISIBLE);
			        Toast.makeText(context, "修改成功", Toast.LENGTH_LONG).show();
			        finish();
			      } else {
		         displayWhichView(VISIBLE);
		      Toast.makeText(context, bean.getMessage(), Toast.LENGTH_LONG).show();
			      }
				
			}
        	
        };
        /**
         * 校验输入并提交个人信息
         */
        private void commitData() {
                // Checks run in order and stop at the first failure. The nickname is required. The
                // mobile is optional but must pass RegexUtils.checkMobile when given. The email
                // always goes to checkEmail, so an empty email passes only if checkEmail accepts
                // it. For example, nickname "a" with mobile "123" stops at the mobile toast and
                // nothing is sent.
                String birthday = et_person_info_birthday.getText().toString()
                        .trim();
                String phone = et_person_info_mobile.getText().toString().trim();
                String email = emailEt.getText().toString().trim();
                String sex=et_person_info_sex.getText().toString().trim();
                String nickname = nickNameEt.getText().toString().trim();
                if (TextUtils.isEmpty(nickname)) {
                        Toast.makeText(context, "昵称不能为空", Toast.LENGTH_LONG).show();
                } else if (!TextUtils.isEmpty(phone)
                        && !RegexUtils.checkMobile(et_person_info_mobile.getText()
                                .toString().trim())) {
                        Toast.makeText(context, "手机格式不正确", Toast.LENGTH_LONG).show();
                } else if (!RegexUtils.checkEmail(email)) {
                        Toast.makeText(context, "邮箱格式不正确", Toast.LENGTH_LONG).show();
                } else {                       
                   // Sends the trimmed values, with sex as its display text and birthday as typed;
                   // the reply arrives in uploadUserInfo.
                   HttpPersonCenter.uploadingUserInfo(userId, nickname, birthday, phone,email ,sex, uploadUserInfo);
                }
        }

        GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {

			@Override
			public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
				 // Only the first entry is used, which matches the single-photo picker opened in
				 // chooseHead.
				 String userphoto = resultList.get(0).getPhotoPath();
        	//压缩图片
      	    photo.setImageBitmap(ToolUtils.convertToBitmap(userphoto, 60, 60));
          // Keeps the chosen file for uploadimage and stores its path under the "userphoto"
          // preference. The preview above is decoded from the same path by
          // ToolUtils.convertToBitmap with 60 and 60.
          userHeadPic = new File(resultList.get(0).getPhotoPath());
              SharedPreferencesUtils.setStringValue(PersonInfoActivity.this, "userphoto", userphoto);
				
			}
			@Override
			public void onHanlderFailure(int requestCode, String errorMsg) {
				
			}
        };
        
        
        private void chooseHead(){
            // The picked photo reaches mOnHanlderResultCallback together with
            // REQUEST_CODE_GALLERY.
            GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, mOnHanlderResultCallback);//打开相册选择单张图片

		
        }
        
        /**
         * Null until a photo is picked. uploadimage reads its name and contents, so a photo has to
         * be picked first.
         */
        private File userHeadPic;//用户头像文件
        
        /**
         * Encodes the bitmap as a JPEG at quality 100 and returns the bytes as Base64 text; with
         * Base64.DEFAULT the output contains line breaks. Returns null for a null bitmap or when
         * writing the stream throws IOException.
         */
        public static String bitmapToBase64(Bitmap bitmap) {  
            //要返回的字符串  
            String result = null;  
            ByteArrayOutputStream baos = null;  
            try {  
              if (bitmap != null) {  
                baos = new ByteArrayOutputStream();  
                  
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos); //  jpg  
                  
                baos.flush();  
                baos.close();  
                  
                //转换为byte数组  
                byte[] byteArray = baos.toByteArray();   
                    
                 /** 
                  *  字节数组经过BASE64编码后得到的字符串 
                  */  
                result =  Base64.encodeToString(byteArray,Base64.DEFAULT);    
              }  
             
            }  catch (IOException e) {  
                e.printStackTrace();  
            }  finally {  
                if (baos != null) {  
                    try {  
                        baos.flush();  
                        baos.close();  
                    } catch (IOException e) {  
                        e.printStackTrace();  
                    }  
                }  
                  
            }  
             
            return result;  
        }  
   
    	/**
    	 * Posts the picked head picture as a multipart form and handles the reply asynchronously.
    	 * Each call builds a new OkHttpClient with a disk cache of 10*1024*1024 = 10,485,760 bytes
    	 * in the external cache directory.
    	 */
    	private void uploadimage() {
    		//使用外部缓存目录作为10MB的磁盘缓存
    		File sdcache = getExternalCacheDir();
    		int cacheSize=10*1024*1024;
    		OkHttpClient.Builder builder = new OkHttpClient.Builder()
    				.cache(new Cache(sdcache.getAbsoluteFile(), cacheSize));
    		OkHttpClient mOkHttpClient = builder.build();

    		//生成表单RequestBody
    		MultipartBody.Builder mbody = new MultipartBody.Builder().setType(MultipartBody.FORM);
    		// The file goes in a form part named "image", keeps its own file name and is typed as
    		// PNG.
    		mbody.addFormDataPart(
    				"image",
    				userHeadPic.getName(),
    				RequestBody.create(MEDIA_TYPE_PNG, userHeadPic));
    		
    		RequestBody requestBody = mbody.build();
    		Request request = new Request.Builder()
    				.header("Authorization","Client-ID ...")
    				.url("http://api.mall.example/Home/Order/refundSubmit")
    				.post(requestBody)
    				.build();
    		// enqueue returns at once and the callback runs when the reply arrives. A failed
    		// request is dropped without any message.
    		mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
    			@Override
    			public void onFailure(Call call, IOException e) {
    			}
    			@Override
    			public void onResponse(Call call, Response response) throws IOException {
    				JSONObject result;
    				try {
    					result = new JSONObject(response.body().string());	
    					String status = result.getString("status");
    					// Only a "status" of "1" counts as success: a toast is shown and the
    					// screen closes. Any other status, or a body that is not valid JSON,
    					// leaves the screen open.
    					if (status.equals("1")) {
    						Toast.makeText(getApplicationContext(),
    								"申请成功", Toast.LENGTH_SHORT).show();
    						finish();
    					} 	
    				} catch (JSONException e) {
    					e.printStackTrace();
    				}						
    			}
    		});
    		
    	}
    	
    	   /**
    	    * Builds a new popup on each menu tap and anchors it below the tapped view, moved 70
    	    * pixels left and 20 up. Because it is focusable with a transparent background, a touch
    	    * outside it closes it.
    	    */
    	   public void initMenuPopupWindow(View view) {

    		View contentView = getLayoutInflater().inflate(R.layout.item_popupwindwo_menu, null);

    		menuPopupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    		menuPopupWindow.setFocusable(true);
    		menuPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    		menuPopupWindow.showAsDropDown(view, -70, -20);
    		menuPopupWindow.setOutsideTouchable(true);  
    		
    		LinearLayout llHome = (LinearLayout) contentView.findViewById(R.id.ll_menu_home);
    	       LinearLayout llMessage = (LinearLayout) contentView.findViewById(R.id.ll_menu_message);
    	  
    		llHome.setOnClickListener(new View.OnClickListener() {

    			@Override
    			public void onClick(View v) {
    				// Writes "toSorta" = "1" before starting MainActivity, so the value is in
    				// place when that screen starts.
    				SharedPreferencesUtils.setStringValue(PersonInfoActivity.this, "toSorta", "1");
    				 Intent intent = new Intent(PersonInfoActivity.this, MainActivity.class);
    				startActivity(intent);
    				menuPopupWindow.dismiss();
    				
    			}
    		});
    		
            llMessage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
          
                	// Opens MessageActivity through the Class-taking startActivity, then closes
                	// the popup.
                	startActivity(MessageActivity.class);
                	    menuPopupWindow.dismiss();
        			
                }
        });
        }
}
