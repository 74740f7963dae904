/*
 * Signs a user in with a phone number, country code and password, handing the request to
 * LoginPresenter and reacting through the LoginView callbacks. On first launch a non-cancelable
 * dialog and then a certification popup must be accepted, otherwise the screen closes; acceptance
 * is remembered in preferences. The code shown in tvCountryCode drives the phone length limit and
 * hint, and comes from the SIM, the launching intent or CountryActivity, with a picked country
 * taking precedence. Login is sent only once phone and password are non-empty, the phone validates
 * for the code and the agreement checkbox is ticked; a stored account plus token skips the screen.
 */
package com.lanvavik.fog.biz.login

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import androidx.core.text.inSpans
import butterknife.BindView
import butterknife.OnClick
import com.lanvavik.fog.App
import com.lanvavik.fog.base.BaseMVPActivity
import com.lanvavik.fog.biz.CodesActivity
import com.lanvavik.fog.biz.CountryActivity
import com.lanvavik.fog.biz.RecoveryActivity
import com.lanvavik.fog.biz.main.MainActivity
import com.lanvavik.fog.biz.register.RegisterActivity
import com.lanvavik.fog.http.entity.NullifyError
import com.lanvavik.fog.model.Country
import com.lanvavik.fog.widget.CertificationPopup
import com.lanvavik.device.view.TitleBar
import com.lanvavik.fog.widget.dialog.AgreementDialog
import com.lanvavik.fog.widget.dialog.TipDialog
import com.lanvavik.fog2.R
import com.lanvavik.nullify.entity.Status
import com.lanvavik.nullify.privacy.PrivacyActivity
import contract.LoginView
import app.log.LogUtil
import app.locale.DigestUtils
import app.locale.PhoneUtils
import app.locale.PreferenceHelper

/**
 * 登录
 *
 */
class LoginActivity : BaseMVPActivity<LoginPresenter>(), LoginView {

    @BindView(R.id.et_phone) lateinit var etPhone: EditText
    @BindView(R.id.iv_eye) lateinit var ivEye: ImageView
    @BindView(R.id.tv_agreement) lateinit var tvAgreement: TextView
    @BindView(R.id.tv_country_code) lateinit var tvCountryCode: TextView
    @BindView(R.id.et_password) lateinit var etPassword: EditText
    @BindView(R.id.btn_login) lateinit var btnLogin: Button
    @BindView(R.id.tv_register) lateinit var btnRegister: TextView
    @BindView(R.id.tv_env) lateinit var tvEnv: TextView
    /**
     * Set once any activity result arrives, so later onStart calls stop overwriting the picked
     * country code with the one from the launching intent.
     */
    private var hasActivityResult = false
    /** 用户是否同意隐私协议 */
    private var agreed = false
    /**
     * Toggled by the eye icon; true means the password is masked by PasswordTransformationMethod.
     */
    private var passwordHidden = false


    override fun beforeOnCreate() {
        // Creates the presenter with this activity as both its context and its view.
        presenter = LoginPresenter(this, this)
    }

    override fun getLayoutId(): Int = R.layout.activity_login

    override fun initData(bundle: Bundle?) {
        mTitleBar.setTitle(R.string.login_colon)
        mTitleBar.setTitleColor(R.color.colorAccent)
        mTitleBar.addAction(object : TitleBar.TextAction(getString(R.string.forget_password)) {
            override fun performAction(view: View) {
                startActivity(Intent(this@LoginActivity, CodesActivity::class.java))
            }
        })
        PhoneUtils.setHintSmall(etPhone, getString(R.string.hint_input_phone))
        PhoneUtils.setHintSmall(etPassword, getString(R.string.hint_input_login_password))
        setupAgreementText()
        // The backend environment in use; tapping it opens the environment list
        tvEnv.text = PreferenceHelper.getString(this, "selected_env", "app-test2")
        tvEnv.setOnClickListener { startActivity(Intent(this, RecoveryActivity::class.java)) }
        // Starts from the SIM's country; the launching intent or a CountryActivity result may
        // replace it.
        tvCountryCode.text = "+" + PhoneUtils.detectSimCountry(this).code
        tvCountryCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A "+86" code limits the phone field to 11 characters and any other code to 20;
                // switching to "+1" raises the limit from 11 to 20.
                etPhone.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(if (s.toString() == "+86") 11 else 20))
                // When PhoneUtils.isChinese() holds and the code is not "+86", the hint for other
                // countries is shown.
                if (s.toString() != "+86" && PhoneUtils.isChinese()) {
                    PhoneUtils.setHintSmall(etPhone, getString(R.string.hint_input_phone_other_country))
                } else {
                    PhoneUtils.setHintSmall(etPhone, getString(R.string.hint_input_phone))
                }
            }
        })
        // Applied once directly because the watcher fires only on later changes to the country
        // code text.
        etPhone.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(if (tvCountryCode.text.toString() == "+86") 11 else 20))
        // 验证协议是否已经显示过，如果没有显示过，那么显示
        if (!PreferenceHelper.getBoolean(this, "key_dialog_privacy_shown", false)) {
            showAgreementDialog()
        }
    }

    /** 设置隐私协议文本及其点击事件 */
    private fun setupAgreementText() {
        val userAgreement = getString(R.string.user_agreement)
        val userPrivacy = getString(R.string.user_privacy)
        val personalInformation = getString(R.string.personal_information)
        val colorAgreement = ContextCompat.getColor(this, R.color.privacy_blue)
        // LinkMovementMethod is needed for the ClickableSpans to receive taps; the transparent
        // highlight hides the press highlight.
        tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        tvAgreement.highlightColor = Color.TRANSPARENT
        // The checkbox icon reflects agreed, which is why the whole text is rebuilt each time
        // agreed flips.
        val drawable = if (agreed) R.drawable.login_icon_choose_s else R.drawable.login_icon_choose_n
        tvAgreement.text = buildSpannedString {
            // The ImageSpan draws the checkbox icon in place of the text it covers, and the
            // agreement span makes the icon tappable.
            inSpans(ImageSpan(this@LoginActivity, drawable, ImageSpan.ALIGN_BASELINE), createAgreementSpan()) {
                append(getString(R.string.agreed))
            }
            // The visible "agreed" label toggles the checkbox too.
            inSpans(createAgreementSpan()) {
                append(" " + getString(R.string.agreed))
            }
            color(colorAgreement) {
                inSpans(createPrivacyLink(PrivacyActivity.AgreementType.USER_AGREEMENT)) {
                    append(userAgreement)
                }
            }
            // The separator follows the language check: an ideographic comma or ", ".
            append(if (PhoneUtils.isChinese()) "、" else ", ")
            color(colorAgreement) {
                inSpans(createPrivacyLink(PrivacyActivity.AgreementType.PROTECTION_POLICY)) {
                    append(userPrivacy)
                }
            }
            append(getString(R.string.and))
            color(colorAgreement) {
                inSpans(createPrivacyLink(PrivacyActivity.AgreementType.INFORMATION_AUTHORIZATION)) {
                    append(personalInformation)
                }
            }
        }
    }

    /**
     * Each link opens PrivacyActivity for the given agreement type; the underline is removed so
     * links stand out only by color.
     */
    private fun createPrivacyLink(type: PrivacyActivity.AgreementType) = object : ClickableSpan() {
        override fun onClick(widget: View) {
            PrivacyActivity.start(this@LoginActivity, Status.Common.Device.FOG, type)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }
    }

    private fun showAgreementDialog() {
        val dialog = AgreementDialog(this)
        // Not cancelable, so back cannot dismiss it; the user must choose one of the two buttons.
        dialog.setCancelable(false)
        dialog.show()
        dialog.setNextButtonText(R.string.enter_read)
        dialog.setBackButtonText(R.string.cancel)
        dialog.setTitle(R.string.tips)
        dialog.setMessageText(R.string.read_privacy_clause)
        dialog.setMessageGravity(Gravity.START)
        // Declining closes the login screen.
        dialog.setOnCancelClickListener { dlg -> finish() }
        dialog.setOnOkClickListener { dlg ->
            val certificationPopup = CertificationPopup(this)
            certificationPopup.showAtLocation(findViewById<View>(R.id.login_container), Gravity.NO_GRAVITY, 0, 0)
            // Only agreeing in the popup stores the flag, so a user who leaves before this sees
            // the dialog again on the next launch.
            certificationPopup.setAgreeListener { popup ->
                PreferenceHelper.putBoolean(this, "key_dialog_privacy_shown", true)
            }
            // Disagreeing also closes the screen.
            certificationPopup.setDisagreeListener { popup -> finish() }
        }
    }

    /**
     * Shared by the checkbox icon and its label: tapping either flips agreed and redraws the text.
     */
    private fun createAgreementSpan() = object : ClickableSpan() {
        override fun onClick(widget: View) {
            agreed = !agreed
            setupAgreementText()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Set for every result, including cancelled ones, before the request code is checked.
        hasActivityResult = true
        // Request code 1 is the one used when opening CountryActivity from onClick.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            // data!! throws if an OK result carries no Intent; a missing country extra is
            // tolerated by the check below.
            val country = data!!.getParcelableExtra<Country>("country")
            if (country != null) {
                LogUtil.log("country: " + country.zh)
                tvCountryCode.text = "+" + country.code
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // A stored account and system token mean the user is already signed in: the app is
        // initialized and MainActivity starts in a fresh task, clearing this one.
        if (!TextUtils.isEmpty(PreferenceHelper.getString(this, "key_user_account"))
                && !TextUtils.isEmpty(PreferenceHelper.getString(this, "key_user_system_token"))) {
            App.instance.initialize()
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            finish()
        }

        // Prefill values passed by whoever launched this screen.
        val phone = intent.getStringExtra("account")
        val code = intent.getStringExtra("countryCode")
        // Once any result has arrived, later onStart calls leave the code alone so a country
        // picked in CountryActivity survives.
        if (!hasActivityResult && !TextUtils.isEmpty(code)) {
            tvCountryCode.text = code
        }
        if (!TextUtils.isEmpty(phone)) {
            etPhone.setText(phone)
            // Moves the cursor to the end of the prefilled number.
            etPhone.setSelection(etPhone.text.length)
        }
    }

    @OnClick(R.id.tv_country_code, R.id.btn_login, R.id.tv_register)
    fun onClick(view: View) {
        when (view.id) {
            R.id.tv_country_code -> {
                // The result comes back to onActivityResult with request code 1.
                startActivityForResult(Intent(this, CountryActivity::class.java), 1)
            }
            R.id.btn_login -> {
                // trim with it <= ' ' strips leading and trailing spaces and control characters.
                val code = tvCountryCode.text.toString().trim { it <= ' ' }
                val phone = etPhone.text.toString().trim { it <= ' ' }
                val password = etPassword.text.toString().trim { it <= ' ' }
                when {
                    TextUtils.isEmpty(phone) -> {
                        Toast.makeText(this, R.string.phone_format_error, Toast.LENGTH_SHORT)
                                .show()
                        return
                    }
                    TextUtils.isEmpty(password) -> {
                        Toast.makeText(this, R.string.account_tips, Toast.LENGTH_SHORT).show()
                        return
                    }
                    !PhoneUtils.isValidPhone(phone, code) -> {
                        Toast.makeText(this, R.string.phone_format_error, Toast.LENGTH_SHORT)
                                .show()
                        return
                    }
                    !agreed -> {
                        Toast.makeText(this, R.string.agree_service_agreement_login,
                                Toast.LENGTH_SHORT).show()
                        return
                    }
                    else -> {
                        // The presenter receives the MD5 digest of the trimmed password, not the
                        // text itself, plus the country code with its leading '+'.
                        presenter!!.loginWithPassword(phone, DigestUtils.digest(password, "MD5"), code)
                    }
                }
            }
            R.id.tv_register -> {
                startActivity(Intent(this, RegisterActivity::class.java))
            }
        }
    }

    @OnClick(R.id.iv_eye)
    fun onShowOrHidePasswordClick() {
        // Each tap flips the mask: unmasked uses HideReturnsTransformationMethod, masked uses
        // PasswordTransformationMethod, and the icon follows.
        if (passwordHidden) {
            passwordHidden = false
            ivEye.setImageResource(R.mipmap.login_icon_eye_n)
            etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            ivEye.setImageResource(R.mipmap.login_icon_eye_s)
            passwordHidden = true
            etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
        }
        // Places the cursor at the end of the password after the switch.
        etPassword.setSelection(etPassword.text.length)
    }

    override fun onLoginSuccess() {
        // The displayed code, with its '+', is remembered for later use.
        PreferenceHelper.putString(this, "key_user_country_code", tvCountryCode.text.toString())
        finish()
    }

    override fun showNullifyDialog(nullifyError: NullifyError) {
        // The title embeds the deadline carried by the error.
        TipDialog.Builder()
            .setTitle(
                getString(
                    R.string.delete_account_deadline_remind_dialog_title,
                    nullifyError.deadline
                )
            )
            .setMessage(getString(R.string.delete_account_deadline_remind_dialog_content))
            .setNegativeButton(R.string.knowledge) {
                // Acknowledging clears the stored system token, so the next onStart no longer
                // treats the user as signed in.
                PreferenceHelper.putString(context, "key_user_system_token", "")
            }.setPositiveButton(R.string.quit_nullify) {
                // The positive button passes the error to the presenter's bindAccount.
                presenter?.bindAccount(nullifyError)
            }.show(this)
    }
}
