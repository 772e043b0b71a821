/*
 * Test screen whose buttons each trigger one feature: saving the gateway URL and returning to the
 * caller, opening the custom, image, permission and warning dialogs, launching the guide screen,
 * searching device contacts, and picking a phone contact. onCreate prefills the URL field and
 * wires every button to a private test method. The dialog fields are shared state: each test
 * method assigns one before showing it, and the listener fields dismiss whichever dialog that
 * field holds when clicked. The contact pick goes out through startActivityForResult and comes
 * back through onActivityResult under REQUEST_CONTACTS.
 */
package com.calvoto.gcounty;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.List;

import com.calvoto.gcounty.common.MainApplication;
import com.calvoto.gcounty.delegator.AppPreference;
import com.calvoto.gcounty.guide.GuideActivity;
import com.calvoto.gcounty.util.DeviceUtil;
import com.calvoto.gcounty.util.LogUtil;
import com.calvoto.gcounty.util.MyContacts;
import com.calvoto.gcounty.util.SoundSearcher;

public class TestActivity extends Activity {

	/**
	 * Read from preferences in onCreate and used only to prefill the URL field.
	 */
	private String gateUrl;
	
	/**
	 * Holds the most recently built custom dialog; leftListener and rightListener dismiss through
	 * this field, so each test method assigns it before showing.
	 */
	private CustomDialog mCustomDialog;
	private ImageDialog mImageDialog;
	private PermissionDialog mPermissionDialog;
	private WarningDialog mWarningDialog;
	
	/**
	 * Request code that ties testCallContacts's startActivityForResult call to the matching case
	 * in onActivityResult.
	 */
	private final int REQUEST_CONTACTS = 1743;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		// Any exception during view lookup or the preference read is only printed, and buttons not
		// yet wired at that point stay inactive.
		try{
			final EditText et_url = findViewById(R.id.et_url);
			gateUrl = AppPreference.getInstance(TestActivity.this).get("gateUrl");
			// Null and the literal string "undefined" both count as unset, falling back to
			// MainApplication.URL.
			if(gateUrl != null && !gateUrl.equals("undefined"))et_url.setText(gateUrl);
			else et_url.setText(MainApplication.URL);
			
			Button btn_go = findViewById(R.id.btn_go);
			Button btn_popup1 = findViewById(R.id.btn_popup1);
			Button btn_popup2 = findViewById(R.id.btn_popup2);
			Button btn_popup3 = findViewById(R.id.btn_popup3);
			Button btn_popup4 = findViewById(R.id.btn_popup4);
			Button btn_popupWarning = findViewById(R.id.btn_popupWarning);
			Button btn_mainPopup = findViewById(R.id.btn_main_popup);
			Button btn_guide = findViewById(R.id.btn_guide);
			Button btn_permission = findViewById(R.id.btn_permission);
			Button btn_contacts = findViewById(R.id.btn_contacts);
			Button btn_callContacts = findViewById(R.id.btn_callContacts);

			btn_go.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Sets both the in-memory URL and the stored preference, so the next onCreate
					// prefills the same value.
					MainApplication.URL = et_url.getText().toString();
					AppPreference.getInstance(TestActivity.this).put("gateUrl", et_url.getText().toString());
					// The launching intent is reused, retargeted at MainActivity, as the result
					// handed back before finishing.
					Intent intent = getIntent();
					intent.setClass(TestActivity.this, MainActivity.class);
					setResult(RESULT_OK, intent);
					finish();
				}
			});
			
			btn_popup1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					testPopup1();
				}
			});
			
			btn_popup2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					testPopup2();
				}
			});
			
			btn_popup3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					testPopup3();
				}
			});
			
			btn_popup4.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					testPopup4();
				}
			});

			btn_popupWarning.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					testPopupWarning();
				}
			});
			
			btn_mainPopup.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					testMainPopup();
				}
			});
			
			btn_guide.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					testGuideActivity();
				}
			});
			
			btn_permission.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					testPermission();
				}
			});
			
			btn_contacts.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					testContacts();
				}
			});
			
			btn_callContacts.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					testCallContacts();
				}
			});
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Cancelled picks return here, so data is only read when the result is RESULT_OK.
		if(resultCode != RESULT_OK){
			return;
		}
		
		switch (requestCode) {
            
            // data.getData() is the picked phone row; the projection puts the name at column 0 and
            // the number at column 1, and dashes are stripped for display, so "010-1234-5678"
            // shows as "01012345678".
            case REQUEST_CONTACTS:
            {
                        // 연락처 정보를 가져오기 위한 쿼리
                        Cursor phoneCursor = getContentResolver()
                                        .query(data.getData(),
                                                        new String[]{
                                                                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                                                                        ContactsContract.CommonDataKinds.Phone.NUMBER},
                                                        null,
                                                        null,
                                                        null);
                        // 커서가 첫번째 로우를 가리키도록 한다.
                        phoneCursor.moveToFirst();
                        // 연락처 이름과 전화번호 가져오기 
                        String name = phoneCursor.getString(0);
                        String number = phoneCursor.getString(1);
                 
                        // The name and number strings are already read, so the cursor can be
                        // closed before the toast is built.
                        phoneCursor.close();
                        // 이름과 전화번호 세팅
                        Toast.makeText(TestActivity.this, 
                        		"연락처 이름 : " + name + 
                        		"\n연락처 전화번호 : " + number.replaceAll("-", ""), Toast.LENGTH_SHORT).show();
                        break;
            }
 
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	/**
	 * Title, message and two button labels, with null for the left listener and rightListener for
	 * the right button.
	 */
	private void testPopup1(){
		mCustomDialog = new CustomDialog(this,
                "타이틀입니다.",
                "골프존 카운티는 서비스 이용 철회를 \n진행하시면, 카운티의 라운드 기록, \n스윙영상, 카운티 멤버십 혜택 등의 \n데이터와 혜택이 삭제됩니다. \n삭제 후에는 복구가 불가능합니다.\n‘서비스 이용 동의 철회’를 \n진행하시겠습니까?",
                "취소",
                "확인",
                null,
                rightListener);
		mCustomDialog.show();
	}
	
	private void testPopup2(){
		// Five-argument form: null title, no button labels, and both shared listeners.
		mCustomDialog = new CustomDialog(this,
                null,
                "골프존 카운티는 서비스 이용 철회를 \n진행하시면, 카운티의 라운드 기록, \n스윙영상, 카운티 멤버십 혜택 등의 \n데이터와 혜택이 삭제됩니다. \n삭제 후에는 복구가 불가능합니다.\n‘서비스 이용 동의 철회’를 \n진행하시겠습니까?",
                leftListener,
                rightListener);
		mCustomDialog.show();
	}
	
	/**
	 * Shared by testPopup2 and testPopup4; it dismisses whatever mCustomDialog refers to at click
	 * time.
	 */
	private View.OnClickListener leftListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Toast.makeText(getApplicationContext(), "왼쪽버튼 클릭", Toast.LENGTH_SHORT).show();
			mCustomDialog.dismiss();
		}
	};
	
	private View.OnClickListener rightListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Toast.makeText(getApplicationContext(), "오른쪽버튼 클릭", Toast.LENGTH_SHORT).show();
			mCustomDialog.dismiss();
		}
	};
	
	/**
	 * Same form as testPopup1 with a short message and a different right-button label.
	 */
	private void testPopup3(){
		mCustomDialog = new CustomDialog(this,
                "타이틀입니다.",
                "다른 회원이 예약을 진행중입니다.",
                "취소",
                "이용 동의 철회하기",
                null,
                rightListener);
		mCustomDialog.show();
	}
	
	private void testPopup4(){
		mCustomDialog = new CustomDialog(this,
                null,
                "다른 회원이 예약을 진행중입니다.",
                "취소",
                "확인",
                leftListener,
                rightListener);
		mCustomDialog.show();
	}
	
	private void testGuideActivity(){
		Intent intent = new Intent(this, GuideActivity.class);
		startActivity(intent);
	}
	
	private void testMainPopup(){
		// Title, message, share and coupon labels; both listeners dismiss through mImageDialog.
		mImageDialog = new ImageDialog(this,
                "축하합니다",
                "‘골프로드’ 이 완료되었습니다.\n미션완료 보상이 쿠폰함에 도착했습니다.",
                "공유하기",
                "내 쿠폰함 가기",
                mainPopupLeftListener,
                mainPopupRightListener);
		mImageDialog.show();
	}
	private View.OnClickListener mainPopupLeftListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Toast.makeText(getApplicationContext(), "왼쪽버튼 클릭", Toast.LENGTH_SHORT).show();
			mImageDialog.dismiss();
		}
	};
	
	private View.OnClickListener mainPopupRightListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Toast.makeText(getApplicationContext(), "오른쪽버튼 클릭", Toast.LENGTH_SHORT).show();
			mImageDialog.dismiss();
		}
	};
	
	private void testPermission(){
		// The click handler reads mPermissionDialog only when clicked, by which time the field has
		// been assigned.
		mPermissionDialog = new PermissionDialog(this, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPermissionDialog.dismiss();
			}
		});
		mPermissionDialog.show();
	}
	
	private void testPopupWarning(){
		// Same pattern as testPermission: the single button only dismisses the dialog held in
		// mWarningDialog.
		mWarningDialog = new WarningDialog(this, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mWarningDialog.dismiss();
			}
		});
		mWarningDialog.show();
	}
	
	private void testContacts(){

		// Loads the device contact list and logs each full name that SoundSearcher.matchString
		// accepts for the fixed query; nothing is shown on screen.
		DeviceUtil deviceUtil = new DeviceUtil();
		List<MyContacts> listContacts = deviceUtil.getContactList(this);
    	for(MyContacts contacts : listContacts){
    		if(SoundSearcher.matchString(contacts.getFullName(), "이상")){
    			LogUtil.d(contacts.getFullName()+" 을(를) 찾았다.");
    		}
    	}
	}
	
	private void testCallContacts(){
		
		// Picking from the phone content URI returns a phone data row, which onActivityResult
		// queries for name and number.
		Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setData(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(intent, REQUEST_CONTACTS);
	}
}
