/*
 * Login dialog for a phone number and SMS code that checks input lengths and hands the values to a
 * SmsLoginListener. Sending a code disables the send button and starts a Timer that ticks once a
 * second on its own thread. Each tick posts a message to the handler, which counts down on the
 * handler's thread and restores the button at zero. Dismissing the dialog cancels the timer.
 */
package com.solrazo.meishupai.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.solrazo.meishupai.R;
import com.solrazo.meishupai.widget.ISMSCodeInput;

import app.media.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public class SmsLoginDialog extends Dialog {

    private SmsLoginListener listener;
    private Timer timer;
    private TimerTask timerTask;
    private int countdown;
    private TextView loginButton;
    private TextView sendCodeButton;
    private EditText phoneInput;
    private ISMSCodeInput codeInput;
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1){
                try{
                    Log.i("ceshi", "run: "+countdown);
                    // The first tick arrives at once, so the 61 set by startCountdown shows as
                    // 60s. After 61 ticks the send label returns, the button is clickable again
                    // and the timer stops; any exception in the update is dropped.
                    countdown--;
                    sendCodeButton.setText(countdown+"s");
                    if (countdown <= 0) {
                        sendCodeButton.setText("获取验证码");
                        sendCodeButton.setClickable(true);
                        stopCountdown();
                    }
                }catch (Exception e){

                }
            }
            super.handleMessage(msg);
        }
    };
    public SmsLoginDialog(Context context) {
        super(context);
        setContentView(R.layout.view_dialog_login);
        bindViews();
    }

    private void bindViews(){
        loginButton = findViewById(R.id.login);
        phoneInput = findViewById(R.id.edt_phone);
        codeInput = findViewById(R.id.ism_code);
        sendCodeButton = findViewById(R.id.tv_code);
        sendCodeButton.setOnClickListener(view->{
            String phone = phoneInput.getText().toString().trim();
            // Fewer than 11 characters after trimming is rejected before the countdown starts.
            if(phone.length()<11) {
                ToastUtil.showToast("请输入手机号");
                return;
            }
            startCountdown();
            listener.onSendCode(phone);
        });
        loginButton.setOnClickListener(view->{
            if(listener!=null) {
                String phone = phoneInput.getText().toString().trim();
                String code = codeInput.getText();
                if(phone.length()<11) {
                    ToastUtil.showToast("请输入手机号");
                    return;
                }
                // The code needs at least 4 characters; both checks run only when a listener is
                // set.
                if(code.length()<4) {
                    ToastUtil.showToast("请输入验证码");
                    return;
                }
                listener.onLogin(phone, code);
            }
        });
    }

    private void startCountdown(){
        sendCodeButton.setClickable(false);
        countdown = 61;
        timer = new Timer();
        timerTask = new TimerTask() {
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Cancels and clears both the task and the timer, so a later startCountdown builds fresh ones
     * and a second call does nothing.
     */
    public void stopCountdown() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void setListener(SmsLoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        this.stopCountdown();
        super.dismiss();
    }

    public interface SmsLoginListener{
        void onSendCode(String phone);
        void onLogin(String phone, String code);
    }
}
