/*
 * Runs a phone-number sign-up screen: the user picks a dial code, requests a verification code,
 * types a password and ticks an agreement box before registering. Values are read from the bound
 * views, checked locally, and handed to RegisterPresenter, which reports back through the
 * RegisterView methods to relabel or disable the code button or to close the screen. The agreement
 * line is one spannable text whose checkbox icon and label flip the agreed flag and rebuild the
 * text, while three coloured links open PrivacyActivity. A watcher on the dial-code label keeps
 * the phone field's length limit and hint in step with the chosen country.
 */
package com.lanvavik.fog.biz.register

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import butterknife.BindView
import butterknife.OnClick
import com.jakewharton.rxbinding3.view.clicks
import com.lanvavik.fog.base.BaseMVPActivity
import com.lanvavik.fog.biz.CountryActivity
import com.lanvavik.fog.model.Country
import com.lanvavik.fog2.R
import com.lanvavik.nullify.entity.Status
import com.lanvavik.nullify.privacy.PrivacyActivity
import contract.RegisterView
import app.log.LogUtil
import app.locale.DigestUtils
import app.locale.PasswordInputWatcher
import app.locale.PhoneUtils
import java.util.concurrent.TimeUnit

class RegisterActivity : BaseMVPActivity<RegisterPresenter>(), RegisterView {
    @BindView(R.id.btn_code)
    lateinit var btnCode: Button

    @BindView(R.id.btn_register)
    lateinit var btnRegister: Button

    @BindView(R.id.et_code)
    lateinit var etCode: EditText

    @BindView(R.id.et_password)
    lateinit var etPassword: EditText

    @BindView(R.id.et_phone)
    lateinit var etPhone: EditText

    @BindView(R.id.iv_eye)
    lateinit var ivEye: ImageView

    @BindView(R.id.tv_agreement)
    lateinit var tvAgreement: TextView

    @BindView(R.id.tv_country_code)
    lateinit var tvCountryCode: TextView

    @BindView(R.id.tv_pwd_tips)
    lateinit var tvPwdTips: TextView

    /**
     * When true, the next tap on the eye icon masks the password; the flag flips after every tap.
     */
    private var passwordVisible = true
    /**
     * Agreement checkbox state, unticked at start; only the toggle spans change it, and
     * registration is refused while it is false.
     */
    private var agreed: Boolean = false
    /**
     * Set by requestCode to the trimmed number a code was last requested for.
     */
    private var phone: String? = null

    override fun getLayoutId(): Int = R.layout.activity_register

    override fun beforeOnCreate() {
        // The presenter is dereferenced with !! in onRegisterButtonClick and requestCode, so it
        // has to be assigned here.
        presenter = RegisterPresenter(this, this)
    }

    @SuppressLint("CheckResult")
    override fun initData(savedInstanceState: Bundle?) {
        mTitleBar.setTitle(R.string.register)
        mTitleBar.setTitleColor(R.color.colorAccent)
        initLeftBackButton()

        PhoneUtils.setHintSmall(etPhone, getString(R.string.hint_input_phone))
        PhoneUtils.setHintSmall(etCode, getString(R.string.hint_input_code))
        PhoneUtils.setHintSmall(etPassword, getString(R.string.hint_input_reg_password))

        setupAgreementText()
        // The SIM country gives the starting dial code, e.g. "+86"; it is set before the watcher
        // below is attached, so that watcher does not run for it.
        tvCountryCode.text = "+${PhoneUtils.detectSimCountry(this).code}"

        tvCountryCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // "+86" limits the phone field to 11 characters, any other code to 20; the generic
                // hint is used for "+86" or a non-Chinese locale, and only a Chinese locale with a
                // foreign code gets the other-country hint.
                etPhone.filters = arrayOf(InputFilter.LengthFilter(if (s.toString() == "+86") 11 else 20))
                if (s.toString() == "+86" || !PhoneUtils.isChinese()) {
                    PhoneUtils.setHintSmall(etPhone, getString(R.string.hint_input_phone))
                } else {
                    PhoneUtils.setHintSmall(etPhone, getString(R.string.hint_input_phone_other_country))
                }
            }

            override fun afterTextChanged(s: Editable?) {}

        })

        // Applies the same length rule as the watcher to the initial dial code, which was set
        // before the watcher existed.
        etPhone.filters = arrayOf(InputFilter.LengthFilter(if (tvCountryCode.text.toString() == "+86") 11 else 20))

        // 密码输入框文本变化监听
        PasswordInputWatcher(
            etAccount = etPassword,
            tvTips = tvPwdTips,
            accountTip = "",
            phoneView = etPhone,
            submitButton = btnRegister,
            codeView = etCode
        )

        // throttleFirst passes the first tap and drops further taps within one second, so a quick
        // double tap sends one request; the subscription is not kept, hence the CheckResult
        // suppression.
        btnCode.clicks().throttleFirst(1L, TimeUnit.SECONDS).subscribe { requestCode() }
    }

    /**
     * RegisterView callbacks; they only change the views and keep no state of their own.
     */
    override fun setCodeButtonText(text: String) {
        btnCode.text = text
    }

    override fun setCodeButtonEnabled(enabled: Boolean) {
        btnCode.isEnabled = enabled
    }

    override fun finishRegister() {
        finish()
    }

    @OnClick(R.id.tv_login, R.id.tv_country_code)
    fun onClick(view: View) {
        when (view.id) {
            R.id.tv_login -> onBackPressed()
            // Request code 1 is the one onActivityResult matches to read the chosen country.
            R.id.tv_country_code -> startActivityForResult(
                Intent(
                    this,
                    CountryActivity::class.java
                ), 1
            )
        }
    }

    @OnClick(R.id.btn_register)
    fun onRegisterButtonClick() {
        // The dial code keeps its leading "+", e.g. "+86", and is passed to the presenter that
        // way.
        var phoneCode = tvCountryCode.text.toString().trim()
        val verifyCode = etCode.text.toString().trim()
        val password = etPassword.text.toString().trim()
        val registerPhone = etPhone.text.toString().trim()

        // 手机号判断
        if (TextUtils.isEmpty(registerPhone)) {
            Toast.makeText(this, R.string.phone_format_error, Toast.LENGTH_SHORT).show()
            return
        }
        // 验证码判断
        if (TextUtils.isEmpty(verifyCode)) {
            Toast.makeText(this, R.string.code_null, Toast.LENGTH_SHORT).show()
            return
        }
        // 密码判断
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.account_tips, Toast.LENGTH_SHORT).show()
            return
        }
        // Length bounds are inclusive: 7 characters are rejected, 8 and 16 are accepted, 17 is
        // rejected.
        if (!(password.length in 8..16)) {
            Toast.makeText(this, R.string.password_length_error, Toast.LENGTH_SHORT).show()
            return
        }

        if (!PhoneUtils.isValidPassword(password)) {
            Toast.makeText(this, R.string.password_format_error, Toast.LENGTH_SHORT).show()
            return
        }

        //同意协议
        if (!agreed) {
            Toast.makeText(this, R.string.agree_service_agreement_register, Toast.LENGTH_SHORT).show()
            return
        }

        // The password is handed over as the result of DigestUtils.digest with "MD5", not as
        // typed.
        presenter!!.register(registerPhone, DigestUtils.digest(password, "MD5"), verifyCode, phoneCode)
    }

    @OnClick(R.id.iv_eye)
    fun onShowOrHidePasswordClick() {
        if (passwordVisible) {
            ivEye.setImageResource(R.mipmap.login_icon_eye_s)
            etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
        } else {
            ivEye.setImageResource(R.mipmap.login_icon_eye_n)
            etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
        }
        passwordVisible = !passwordVisible

        // Swapping the transformation method redisplays the text, so the cursor is moved back to
        // the end.
        etPassword.setSelection(etPassword.text.length)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request code 1 is used; data is then assumed non-null,
        // while a missing "country" extra leaves the label unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                var country = data!!.getParcelableExtra<Country>("country")
                country?.let {
                    LogUtil.log("country: ${country.zh}")
                    // Changing the label fires the dial-code watcher, which updates the phone
                    // length limit and hint.
                    tvCountryCode.text = "+${country.code}"
                }
            }
        }
    }

    private fun requestCode() {

        var phoneCode = tvCountryCode.text.toString().trim()
        var registerPhone = etPhone.text.toString().trim()
        // The number is stored even when the format check below then rejects it.
        phone = registerPhone

        // 手机号判断
        if (TextUtils.isEmpty(registerPhone) || !PhoneUtils.isValidPhone(registerPhone, phoneCode)) {
            LogUtil.log("--------------------")
            Toast.makeText(this, R.string.phone_format_error, Toast.LENGTH_SHORT).show()
            return
        }
        presenter!!.sendVerifyCode(registerPhone, phoneCode)
    }

    /**
     *协议有关
     */
    private fun setupAgreementText() {

        // Rebuilds the whole agreement text on every call; initData calls it once and each toggle
        // span calls it again after flipping agreed, so the icon always matches the flag.
        val userAgreement = getString(R.string.user_agreement)
        val userPrivacy = getString(R.string.user_privacy)
        val personalInformation = getString(R.string.personal_information)
        val color =
            ContextCompat.getColor(this, R.color.privacy_blue)

        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        // 设置高亮效果为无色，去除背景的默认选中效果
        tvAgreement.highlightColor = Color.TRANSPARENT

        // Ticked icon when agreed, unticked otherwise.
        var icon = if (agreed) {
            R.drawable.login_icon_choose_s
        } else {
            R.drawable.login_icon_choose_n
        }

        tvAgreement.text = SpannableStringBuilder().apply {
            // Both spans cover the first copy of the agreed string, so the ImageSpan draws the
            // checkbox icon in place of those characters and tapping it toggles agreement.
            val span = listOf(ImageSpan(this@RegisterActivity, icon, ImageSpan.ALIGN_BASELINE), createToggleSpan())
            var start = this.length
            append(getString(R.string.agreed))
            span.forEach {
                this.setSpan(it, start, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            // 空格
            start = this.length
            val toggleSpan = createToggleSpan()
            // A second copy, preceded by a space, is shown as text and gets its own toggle span,
            // so the label toggles as well.
            append(" " + getString(R.string.agreed))
            this.setSpan(toggleSpan, start, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            // Each link gets a new ForegroundColorSpan because attaching the same span object
            // again would move it rather than add a second range; start and linkStart are equal,
            // so colour and link cover the same text.
            var spanForegroundColor = ForegroundColorSpan(color)
            start = this.length
            val userLink = createPrivacyLink(PrivacyActivity.AgreementType.USER_AGREEMENT)
            var linkStart = this.length
            append(userAgreement)
            this.setSpan(userLink, linkStart, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            this.setSpan(spanForegroundColor, start, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            // The separator between the first two links depends on the locale.
            if (PhoneUtils.isChinese()) append("、") else append(", ")
            // 隐私政策
            spanForegroundColor = ForegroundColorSpan(color)
            start = this.length
            val policyLink = createPrivacyLink(PrivacyActivity.AgreementType.PROTECTION_POLICY)
            linkStart = this.length
            append(userPrivacy)
            this.setSpan(policyLink, linkStart, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            this.setSpan(spanForegroundColor, start, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            // 和
            append(getString(R.string.and))

            // 个人信息
            spanForegroundColor = ForegroundColorSpan(color)
            start = this.length
            val personalLink =
                createPrivacyLink(PrivacyActivity.AgreementType.INFORMATION_AUTHORIZATION)
            linkStart = this.length
            append(personalInformation)
            this.setSpan(personalLink, linkStart, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            this.setSpan(spanForegroundColor, start, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }.let { SpannedString(it) }
    }

    /**
     * Returns a new span on each call because one span object can mark only one range; a tap flips
     * agreed and rebuilds the text, and underlining is turned off.
     */
    private fun createToggleSpan() = object : ClickableSpan() {

        override fun onClick(widget: View) {
            agreed = !agreed
            setupAgreementText()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }
    }

    /**
     * Each link opens PrivacyActivity for its agreement type with the FOG device status;
     * underlining is turned off and the colour comes from the separate ForegroundColorSpan.
     */
    private fun createPrivacyLink(type: PrivacyActivity.AgreementType) = object : ClickableSpan() {

        override fun onClick(widget: View) {
            PrivacyActivity.start(this@RegisterActivity, Status.Common.Device.FOG, type)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }
    }
}
