/*
 * A parental-control password prompt that decides, when it is built, whether the calling feature
 * needs the password at all. If it does, the prompt blocks the caller until the user enters the
 * matching password or cancels. init reads the settings provider: the stored password hash, then
 * the control mode row, which together with the initiator code decide toCreateDlg. When no prompt
 * is needed, the result is OK with no UI. show() runs a nested message loop on the calling thread,
 * and endDialog reports the result to the listener and posts a message whose handler throws to
 * break out of that loop. Register the listener before show(), because the constructor's own
 * endDialog call in the no-prompt case runs before any listener exists.
 */
package com.dortevio.pmc.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.security.MessageDigest;

public class PmcPasswordDialog extends Dialog {
    /**
     * Created only in show() when the prompt is really displayed; endDialog posts to it to end the
     * nested loop, and it stays null when no prompt was needed.
     */
    Handler mHandler;
    /**
     * Written only through setDialogResult; endDialog does not store its result here, it passes it
     * to the listener instead.
     */
    int dialogResult;
    private Context ctx;
    private Context mResContext = null;
    private int initiator;
    public static final String AUTHORITY = "com.dortevio.pmc.provider";
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
    public static final Uri PARENTS_SETTINGS_CONTENT_URI =
            Uri.withAppendedPath(AUTHORITY_URI, "parents_settings");
    public static final Uri CONTROLLED_APPS_CONTENT_URI =
            Uri.withAppendedPath(AUTHORITY_URI, "controlled_apps");
    public static final String PASSWORD = "password";

    public static final int OK = 1;
    public static final int CANCEL = 0;
    /**
     * Decided by init before anything is inflated; it stays false unless a password exists and the
     * mode and initiator rules ask for one.
     */
    private boolean toCreateDlg = false;
    private TextView mPwInputView;

    public static final int MODE_RECOMMEND = 0;
    public static final int MODE_USER_DEFINED = 1;
    public static final int MODE_DISABLED = 2;

    public static final int APP_LEVEL_LOW = 1;
    public static final int APP_LEVEL_MIDDLE = 2;
    public static final int APP_LEVEL_HIGH = 3;

    // the following is the constants of COLUMN_INDEX for parents_settings
    // table
    private static final int COLUMN_INDEX_ANSWER = 0;
    private static final int COLUMN_INDEX_CONTROLL_MODE = 1;
    private static final int COLUMN_INDEX_APP_CONTROLL = 2;
    private static final int COLUMN_INDEX_INTERNET_CONTROLL = 3;
    private static final int COLUMN_INDEX_WHOLE_RYG = 4;
    private static final int COLUMN_INDEX_SPEC_CONTROLLED = 5;
    private static final int COLUMN_INDEX_ANSWER_IN_RECOMMEND = 6;
    private static final int COLUMN_INDEX_ONLINE_ANSWER = 7;
    private static final int COLUMN_INDEX_ONLINE_ANSWER_IN_RECOMMEND = 8;
    // 在控制模式为自定义控制的模式下，是否控制答案的访问
    public static String BEHAVIOR_ACCESS_EXERCISE_ANSWER = "access_exercise_answer";
    public static final String KEY_CONTROLL_MODE = "controll_mode";
    public static final String KEY_APP_CONTROLL = "app_controll";
    public static final String KEY_INTERNET_CONTROLL = "internet_controll";
    public static final String KEY_WHOLE_RYG = "whole_ryg";
    public static final String KEY_SPEC_CONTROLLED = "spec_controlled";

    public static final String BEHAVIOR_ACCESS_EXERCISE_ANSWER_IN_RECOMMEND =
            "access_exercise_answer_in_recommend";
    // 是否控制在线搜题答案的访问
    public static final String BEHAVIOR_ACCESS_ONLINE_ANSWER = "access_online_answer";
    public static final String BEHAVIOR_ACCESS_ONLINE_ANSWER_IN_RECOMMEND =
            "access_online_answer_in_recommend";
    public static final int INITIATOR_UNKNOWN = 0;
    public static final int INITIATOR_MANAGER = 1;
    public static final int INITIATOR_WIFI = 2;
    public static final int INITIATOR_CHANGE_DESK_TOP = 3;
    public static final int INITIATOR_LAUNCH_APP_TREASURE_HOUSE = 4;
    public static final int INITIATOR_FROM_INSIDE_APP_TREASURE_HOUSE = 21;
    public static final int INITIATOR_CLEAR_PASSWORD = 5;
    public static final int INITIATOR_INSTALLAPK = 6;
    public static final int INITIATOR_EXERCISE_ANSWER = 7;
    public static final int INITIATOR_INTERNET_FROM_KNOWLEDGE_WINDOW = 8;
    public static final int INITIATOR_CONTROLLED_APPS = 17;
    public static final int INITIATOR_YOUXUEBANG_ANSWER = 18;

    /**
     * The column order must match the COLUMN_INDEX constants: index 0 is access_exercise_answer, 1
     * is controll_mode, and so on up to 8, so reordering either list changes which setting init
     * reads.
     */
    private static final String[] PROJECTION = new String[]{
            BEHAVIOR_ACCESS_EXERCISE_ANSWER,
            KEY_CONTROLL_MODE,
            KEY_APP_CONTROLL,
            KEY_INTERNET_CONTROLL,
            KEY_WHOLE_RYG,
            KEY_SPEC_CONTROLLED,
            BEHAVIOR_ACCESS_EXERCISE_ANSWER_IN_RECOMMEND,
            BEHAVIOR_ACCESS_ONLINE_ANSWER,
            BEHAVIOR_ACCESS_ONLINE_ANSWER_IN_RECOMMEND
    };

    protected interface ControlledAppsColumns {
        public static final String PACKAGE_NAME = "package_name";
        public static final String CLASSNAME = "class_name";
        public static final String APP_NAME = "app_name";
        public static final String APP_TYPE = "app_type";
        public static final String GRADE = "grade";
        public static final String IS_PRESET = "is_preset";
        public static final String CANNOT_RED = "cannot_red";

        public static final String CONTROLLED_IN_USER_DEFINED = "controlled_in_user_defined";
        public static final String PRESET_CONTROLLED_IN_USER_DEFINED =
                "preset_controlled_in_user_defined";
        public static final String IS_SPEC_IN_RECOMMEND = "is_spec_in_recommend";
        public static final String CONTROLLED_IN_RECOMMEND = "controlled_in_recommend";
        public static final String IS_FROM_NOAH_STORE = "is_from_noah_store";
        public static final String LAST_USEDATE = "last_usedate";
        public static final String LAST_USELENGTH = "last_uselength";

        public static final String APP_TYPE_ANDROID = "安卓平台";
        /**
         * Four placeholders, and APP_ANDROID_SELARGS supplies the same value for each of them in
         * order; the query callers in init return at most the first matching row's control flag.
         */
        public static final String APP_ANDROID_WHERE =
                APP_TYPE + "=? and " + APP_NAME + "=? and " + PACKAGE_NAME + "=? and " +
                CLASSNAME + "=?";
        public static final String[] APP_ANDROID_SELARGS =
                {APP_TYPE_ANDROID, APP_TYPE_ANDROID, APP_TYPE_ANDROID, APP_TYPE_ANDROID};
    }

    /**
     * The callback receives OK or CANCEL once per endDialog call.
     */
    public interface OnButtonClickLister {
        public void showResult(int result);
    }

    private OnButtonClickLister mLister = null;

    public void setButClickLister(OnButtonClickLister clickLister) {
        mLister = clickLister;
    }

    /**
     * The context must be an Activity because it becomes the owner activity. init runs before
     * onCreate, so the layout is inflated only when a prompt is needed; otherwise endDialog(OK)
     * runs here, while mLister is still null, so the listener hears the result only when show()
     * repeats endDialog(OK).
     */
    public PmcPasswordDialog(Activity context, int initiator) {
        super(context, 16973838);
        ctx = context;
        this.initiator = initiator;
        this.setOwnerActivity(context);
        init(ctx);
        if (toCreateDlg)
            onCreate();
        else
            endDialog(OK);
    }

    /**
     * Returns only what setDialogResult last stored; it starts at 0, which equals CANCEL.
     */
    public int getDialogResult() {
        return dialogResult;
    }

    public void setDialogResult(int result) {
        dialogResult = result;
    }

    /**
     * The decision table by mode: recommend and user-defined modes follow the initiator switches
     * below, while MODE_DISABLED, any other mode value, or an empty settings cursor leave
     * toCreateDlg false. With no password set, no other query is made.
     */
    private void init(Context ctx) {
        toCreateDlg = false;

        if (!hasPassword(ctx))// 没有设置家长控制符不创建对话框
        {
            return;
        }

        ContentResolver cr = ctx.getContentResolver();
        Cursor cursor = cr.query(PARENTS_SETTINGS_CONTENT_URI, PROJECTION, null,
                                 null, null);
        if (cursor.moveToFirst()) {
            // Column 1 is controll_mode in PROJECTION, the same position as
            // COLUMN_INDEX_CONTROLL_MODE.
            int mControllMode = cursor.getInt(1);
            Cursor c;
            if (mControllMode == MODE_RECOMMEND) {
                switch (initiator) {
                case INITIATOR_UNKNOWN:
                    toCreateDlg = false;
                    break;
                case INITIATOR_CHANGE_DESK_TOP:

                    // If the controlled-apps query returns null or no row, the default true stands
                    // and the prompt is shown; only a stored controlled_in_recommend of 1 keeps it
                    // true after a row is found.
                    boolean controlled = true;
                    c = ctx.getContentResolver()
                            .query(CONTROLLED_APPS_CONTENT_URI,
                                   new String[]{ControlledAppsColumns.CONTROLLED_IN_RECOMMEND},
                                   ControlledAppsColumns.APP_ANDROID_WHERE,
                                   ControlledAppsColumns.APP_ANDROID_SELARGS,
                                   null);

                    if (c != null) {
                        if (c.moveToFirst()) {
                            controlled =
                                c.getInt(0) == 1;
                        }
                    }
                    if (c != null) {
                        c.close();
                    }

                    toCreateDlg = controlled;
                    break;
                case INITIATOR_EXERCISE_ANSWER:
                    boolean isNeedPw;
                    // Column 6 is access_exercise_answer_in_recommend; any value other than 1
                    // leaves toCreateDlg false, so the answer opens without a password.
                    isNeedPw = cursor
                               .getInt(COLUMN_INDEX_ANSWER_IN_RECOMMEND) ==
                               1;
                    if (cursor != null)
                        cursor.close();

                    if (isNeedPw)
                        toCreateDlg = true;
                    break;
                // Every other initiator, for example INITIATOR_WIFI or INITIATOR_INSTALLAPK,
                // always asks for the password in recommend mode.
                default:
                    toCreateDlg = true;
                    break;
                }
            }

            else if (mControllMode == MODE_USER_DEFINED) {
                // User-defined mode uses the same initiator codes but reads the parent's own
                // per-feature levels instead of the recommend-mode columns.
                switch (initiator) {
                case INITIATOR_UNKNOWN:
                    toCreateDlg = false;
                    break;
                case INITIATOR_CHANGE_DESK_TOP:
                    boolean controlled = true;

                    // Level 1 never prompts and level 3 always prompts. Any other value, such as 2
                    // (middle), falls through to the per-app flag. Example: level 2 and a row with
                    // controlled_in_user_defined 0 gives controlled false, so no dialog is built
                    // and the result is OK.
                    int appLevel = cursor.getInt(COLUMN_INDEX_APP_CONTROLL);
                    if (appLevel == APP_LEVEL_LOW)
                        controlled = false;
                    else if (appLevel == APP_LEVEL_HIGH)
                        controlled = true;
                    else {
                        c = ctx
                            .getContentResolver()
                            .query(CONTROLLED_APPS_CONTENT_URI,
                                   new String[]{ControlledAppsColumns.CONTROLLED_IN_USER_DEFINED},
                                   ControlledAppsColumns.APP_ANDROID_WHERE,
                                   ControlledAppsColumns.APP_ANDROID_SELARGS,
                                   null);

                        if (c != null) {
                            if (c.moveToFirst()) {
                                controlled =
                                    c.getInt(0) == 1;
                            }
                        }
                        if (c != null) {
                            c.close();
                        }
                    }

                    toCreateDlg = controlled;
                    break;
                case INITIATOR_EXERCISE_ANSWER:

                    // Here column 0, access_exercise_answer, decides; it must equal 1 for the
                    // prompt to appear.
                    boolean isNeedPw = cursor
                               .getInt(COLUMN_INDEX_ANSWER) ==
                               1;
                    if (isNeedPw)
                        toCreateDlg = true;
                    break;
                default:
                    toCreateDlg = true;
                    break;
                }
            }
        }
    }

    /**
     * Loads the layout and ids from a separate resource package through a package context, so the
     * views come from that package's R class and not from the caller's.
     */
    public void onCreate() {

        try {
            mResContext = ctx.createPackageContext("com.dortevio.res",
                                                   Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        LayoutInflater mInflater = LayoutInflater.from(mResContext);
        View convertView = mInflater.inflate(com.dortevio.res.R.layout.pmc_dialog, null);

        // setting content area
        setContentView(convertView);

        // The password field is kept in a field so that the checkbox, OK, cancel and clear
        // handlers all work on the same view.
        mPwInputView = (TextView) findViewById(com.dortevio.res.R.id.pmc_dialog_pw);
        CheckBox checkbox =
                (CheckBox) findViewById(com.dortevio.res.R.id.pmc_dialog_pw_show);
        // Checked shows the typed characters and unchecked masks them again; see showPassword.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showPassword(mPwInputView, isChecked);
            }
        });

        View cancelBtn = findViewById(com.dortevio.res.R.id.bn_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The soft keyboard is hidden before ending so it does not stay up after the
                // dialog window is dismissed.
                InputMethodManager inputmanager = (InputMethodManager) ctx
                                                  .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanager
                .hideSoftInputFromWindow(mPwInputView
                                         .getWindowToken(), 0);
                endDialog(CANCEL);
            }
        });

        View okBtn = findViewById(com.dortevio.res.R.id.bn_ok);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a wrong password the dialog stays open and only the error view is shown; the
                // loop in show() keeps blocking until OK matches or cancel is pressed.
                final String inputpw = mPwInputView.getText().toString();
                if (checkPmcPassword(ctx, inputpw)) {
                    InputMethodManager inputmanager = (InputMethodManager) ctx
                                                      .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanager
                    .hideSoftInputFromWindow(mPwInputView
                                             .getWindowToken(), 0);
                    endDialog(OK);
                } else {
                    findViewById(com.dortevio.res.R.id.login_error).setVisibility(View.VISIBLE);
                }
            }
        });

        View clearBtn = findViewById(com.dortevio.res.R.id.pmc_cancel);
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only clears the field; it does not end the dialog or hide the error view.
                mPwInputView.setText("");
            }
        });
    }

    /**
     * The order matters: dismiss first, then the listener, then the loop-ending message. The
     * listener therefore runs while show() is still blocked inside Looper.loop().
     */
    public void endDialog(int result) {
        this.dismiss();
        if (mLister != null) {
            mLister.showResult(result);
        }
        // ends the nested message loop that show() runs
        if (mHandler != null) {
            // The message is handled by the nested loop, whose handler throws, which unwinds
            // Looper.loop() back into show().
            mHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void show() {
        // When no prompt was needed the caller gets OK at once and no loop is started.
        if (!toCreateDlg) {

            endDialog(OK);
            return;
        }

        // 该Dialog框要求用户输入密码后才能返回，因此在此嵌套消息循环阻塞调用者
        mHandler = new Handler() {
            // Throwing is the exit path for the nested loop: the exception leaves Looper.loop()
            // and is swallowed by the catch in show().
            @Override
            public void handleMessage(Message mesg) {
                throw new RuntimeException();
            }
        };
        super.show();
        try {
            Looper.getMainLooper();
            // Blocks this call, while still dispatching other messages on the thread, until
            // endDialog posts to mHandler. Because mHandler was created with the no-argument
            // constructor, it is bound to the calling thread's looper, so the caller must be on a
            // thread with a looper.
            Looper.loop();// 嵌套的消息循环，抛出RuntimeException后才退出
        } catch (RuntimeException e2) {
        }
    }

    /**
     * Switching the transformation method can move the caret, so the caret is set after the last
     * character again, letting typing continue at the end.
     */
    public void showPassword(TextView tv, boolean checked) {
        if (checked) {
            tv
            .setTransformationMethod(HideReturnsTransformationMethod
                                     .getInstance());
        } else {
            tv.setTransformationMethod(PasswordTransformationMethod
                                       .getInstance());
        }

        CharSequence text = tv.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    /**
     * Both sides are hex digests. getEncryptPassword yields an empty string when no password is
     * stored, which a 32-character digest cannot equal.
     */
    public boolean checkPmcPassword(Context context, String inputpw) {
        String encryptInputPw = encryptPassword(inputpw);
        String savedEncodedPw = getEncryptPassword(context);

        return savedEncodedPw.equals(encryptInputPw);
    }

    /**
     * Each char is narrowed to its low 8 bits before hashing, so the digest is taken over those
     * bytes, not over a UTF-8 encoding. If the MD5 algorithm is unavailable, the empty string is
     * returned.
     */
    public String MD5(String strObj)

    {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception ex) {
            System.out.println(ex.toString());
            ex.printStackTrace();
            return "";
        }
        char[] charArray = strObj.toCharArray();
        byte[] byteArray = new byte[charArray.length];

        for (int i = 0; i < charArray.length; i++)

            byteArray[i] = (byte) charArray[i];

        byte[] md5Bytes = md5.digest(byteArray);

        StringBuffer hexValue = new StringBuffer();

        for (int i = 0; i < md5Bytes.length; i++) {
            // Masking with 0xff turns a negative byte into 0 to 255. Example: byte -1 gives 255,
            // which becomes "ff", and byte 10 gives "a" with a leading "0" added, "0a"; so the 16
            // digest bytes always give 32 lowercase hex characters.
            int val = (md5Bytes[i]) & 0xff;

            if (val < 16)
                hexValue.append("0");

            hexValue.append(Integer.toHexString(val));

        }

        return hexValue.toString();

    }

    /**
     * A null password gives null, not a digest; the callers here pass the field text or an empty
     * string, so they never pass null.
     */
    public String encryptPassword(String password) {
        return (password == null) ? null : MD5(password);
    }

    /**
     * A missing cursor, an empty table or a null column all give an empty string, so callers can
     * call equals on the result without a null check.
     */
    public String getEncryptPassword(Context context) {
        String encryptedPw = null;
        Cursor cursor = context
                        .getContentResolver()
                        .query(PARENTS_SETTINGS_CONTENT_URI,
                               new String[]{PASSWORD}, null, null, null);

        if (cursor != null && cursor.moveToFirst())
            encryptedPw = cursor.getString(0);
        if (cursor != null)
            cursor.close();

        if (encryptedPw == null)
            encryptedPw = "";

        return encryptedPw;
    }

    /**
     * Treats both an absent value and a stored digest of the empty string as "no password set";
     * only a stored value that differs from that digest counts as a password.
     */
    public boolean hasPassword(Context context) {
        String encryptPw = null;
        Cursor cursor = context
                        .getContentResolver()
                        .query(PARENTS_SETTINGS_CONTENT_URI,
                               new String[]{PASSWORD}, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst())
                encryptPw = cursor.getString(0);
            cursor.close();
        }

        // The empty-password reference is computed with the same MD5 routine that checkPmcPassword
        // uses, so the two hash the same way.
        String EMPTY_PASSWORD = encryptPassword("");

        return (encryptPw != null && !EMPTY_PASSWORD.equals(encryptPw)) ? true
               : false;
    }
}
