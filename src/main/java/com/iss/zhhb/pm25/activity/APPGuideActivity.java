// First-run guide (opened by SplashActivity): guide pages, then login or main screen.
package com.iss.zhhb.pm25.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.common.login.GuideActivity;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.bean.User;
import com.iss.zhhb.pm25.util.BaseHelper;

public class APPGuideActivity extends GuideActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The three guide images are assigned before super.onCreate, so they are already set when
        // the base class's creation runs.
        introduceImgs = new int[]{R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setListener() {
        super.setListener();
        // The close icon and the bottom button share one listener, so either one ends the guide
        // the same way.
        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeGuide();
            }
        };
        iv_close.setOnClickListener(closeListener);
        btn.setOnClickListener(closeListener);
    }

    private void closeGuide() {
        // The first-run mark is written through setFirstTime before routing, whichever screen is
        // chosen next.
        BaseHelper.getInstance().setFirstTime(this);
        User user = BaseHelper.getInstance().getCurrentUser(this);
        // Defaults to the login screen, which is used when no user is stored; the fixed login name
        // is decided by checkExperenceAcc, and any other user by isLoggedIn.
        boolean goMain = false;
        if (user != null) {
            if ("13000000000".equals(user.getLoginName())) {
                goMain = BaseHelper.getInstance().checkExperenceAcc(this);
            } else {
                goMain = BaseHelper.getInstance().isLoggedIn(this);
            }
        }
        startActivity(new Intent(this, goMain ? MainActivity.class : APPSMSLoginActivity.class));
        overridePendingTransition(R.anim.infromright, R.anim.outtoleft);
        // finish removes the guide from the back stack, so pressing back on the next screen does
        // not return here.
        finish();
    }
}
