/*
 * Lets the signed-in user view and edit their profile, with the picture, name, sex, age, location,
 * height, weight and disease course. The presenter is created first, initData asks it to load the
 * profile, and it answers through showUser, which fills the views, currUser and location. Each row
 * opens a dialog whose callback writes only to the screen: the visible text, plus a view tag for
 * raw values such as timestamps or the picked image file. The OK button checks those views, builds
 * a UserEntity and passes it to saveProfile, and onProfileSaved broadcasts the change and closes
 * the screen.
 */
package com.lanvavik.fog.biz.profile

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import butterknife.BindView
import butterknife.OnClick

import com.lanvavik.fog.App
import com.lanvavik.fog.base.BaseMVPActivity
import com.lanvavik.fog.model.dto.user.UserEntity
import com.lanvavik.fog.model.event.RxEvent
import com.lanvavik.fog.permission.requestReadWriteStoragePermission
import com.lanvavik.fog.utils.imagepicker.ImagePicker
import com.lanvavik.fog.utils.imagepicker.ImageSource
import com.lanvavik.fog.widget.dialog.AgePickerDialog
import com.lanvavik.fog.widget.dialog.CityPickerDialog
import com.lanvavik.fog.widget.dialog.CountryPickerDialog
import com.lanvavik.fog.widget.dialog.EditTextDialog
import com.lanvavik.fog.widget.dialog.YearMonthPickerDialog
import com.lanvavik.fog2.R

import java.io.File
import java.util.Calendar

import imaging.copyImageToFile

import app.locale.DateUtils
import app.locale.ImageLoader
import app.locale.PhoneUtils
import app.locale.RxBus
import utils.StringUtils

import app.log.LogUtil

class ProfileActivity : BaseMVPActivity<ProfilePresenterContract>(), ProfileViewContract {

    @BindView(R.id.iv_avatar)
    @JvmField var ivAvatar: ImageView? = null

    @BindView(R.id.layout_avatar)
    @JvmField var layoutAvatar: RelativeLayout? = null

    @BindView(R.id.rg_sex)
    lateinit var rgSex: RadioGroup

    @BindView(R.id.layout_age)
    lateinit var ageLayout: RelativeLayout

    @BindView(R.id.tv_age)
    @JvmField var tvAge: TextView? = null

    @BindView(R.id.tv_name)
    @JvmField var tvName: TextView? = null

    @BindView(R.id.tv_location)
    @JvmField var tvLocation: TextView? = null

    @BindView(R.id.tv_height)
    @JvmField var tvHeight: TextView? = null

    @BindView(R.id.tv_weight)
    @JvmField var tvWeight: TextView? = null

    @BindView(R.id.tv_disease_course)
    @JvmField var tvDiseaseCourse: TextView? = null

    @BindView(R.id.layout_name)
    @JvmField var nameLayout: ConstraintLayout? = null
    /**
     * Set only in showUser, and the age row reads it, so tapping that row before the profile has
     * loaded throws UninitializedPropertyAccessException.
     */
    private lateinit var currUser: UserEntity
    /**
     * Holds "province-city" or a country name, and stays null until showUser or a picker sets it;
     * null or empty blocks saving.
     */
    private var  location:String?=null
    override fun getLayoutId():Int{
        return  R.layout.activity_profile
    }
    /**
     * initData calls presenter.loadProfile, so the presenter has to be assigned here first.
     */
    override fun beforeOnCreate() {
        presenter = ProfilePresenter(this)
    }


    override fun initData(bundle: Bundle?) {
        mTitleBar.setTitle(R.string.profile)
        initLeftBackButton()
        // The loaded profile comes back through showUser, not as a return value.
        presenter.loadProfile()
    }




    @OnClick(
        R.id.layout_height,R.id.layout_weight,R.id.layout_avatar,
        R.id.btn_ok, R.id.layout_age,R.id.layout_disease_course,R.id.layout_location,R.id.layout_name)
    @SuppressLint("CheckResult")
    fun onClick(view: View){
        when(view.id){
            R.id.layout_avatar ->{
                // The gallery opens only once storage permission is granted; the chosen URI is
                // copied into a new file from createImageFile, which is then shown and kept.
                requestReadWriteStoragePermission {
                    onSuccess {
                        ImagePicker.getInstance(this@ProfileActivity)
                            .pickImage(ImageSource.GALLERY)
                            .map { uri -> copyImageToFile(this@ProfileActivity, uri, createImageFile()) }
                            .subscribe({ file ->
                                ImageLoader.getInstance().load(context, file.absolutePath, 0, ivAvatar)
                                // The tag is how the OK button finds the new picture; if none was
                                // picked it stays unset and the save gets a null file.
                                layoutAvatar!!.tag = file
                            }, {
                                Toast.makeText(this@ProfileActivity, String.format("Error: %s", it), Toast.LENGTH_SHORT).show()
                            })
                    }
                    onFailure {
                        Toast.makeText(this@ProfileActivity, getString(R.string.request_permission_failed_placeholder, it), Toast.LENGTH_SHORT).show()
                        // Refusing permission closes the whole screen, not just the picker.
                        finish()
                    }
                }
            }
            R.id.layout_location ->{
                // A Chinese app language gets the province and city picker, and any other language
                // gets the country picker, matching the split used when saving.
                if(PhoneUtils.getAppLanguage(this)=="zh"){
                    showLocationPicker()
                }else{
                    showNationPicker()
                }
            }
            R.id.layout_age ->{
                val cal = Calendar.getInstance()//保留之前时间
                // Opens the picker at the stored birth date, which comes from the loaded profile
                // or an earlier pick on this screen.
                cal.timeInMillis = currUser.birthedAt
                val datePickerDialog = AgePickerDialog(cal)
                datePickerDialog.setBackText(getString(R.string.cancel))
                datePickerDialog.setDatePickListener { year, month, day,dateDesc -> onAgePicked(year, month, day, dateDesc) }
                datePickerDialog.show(supportFragmentManager,"age")
            }
            R.id.layout_name->{
                val name = tvName!!.text.toString()
                val nameDialog = EditTextDialog.newInstance(getString(R.string.input_name_length_tips),getString(R.string.input_name_hint), name,false)
                nameDialog.setOnTextConfirmListener { text ->
                    onNameChanged(text)
                }
                nameDialog.show(supportFragmentManager,"name")
            }
            R.id.layout_height ->{
                val height = tvHeight!!.text.toString()
                val heightDialog = EditTextDialog.newInstanceWithoutHint(getString(R.string.hint_input_height),height,true)
                heightDialog.setOnTextConfirmListener { text ->
                    onHeightChanged(text)
                }
                heightDialog.show(supportFragmentManager,"height")
            }
            R.id.layout_weight ->{
                val weight = tvWeight!!.text.toString()
                val weightDialog = EditTextDialog.newInstanceWithoutHint(getString(R.string.hint_input_weight),weight,true)
                weightDialog.setOnTextConfirmListener { text ->
                    onWeightChanged(text)
                }
                weightDialog.show(supportFragmentManager,"weight")
            }
           R.id.layout_disease_course ->{
               val yearMonthPickerDialog = YearMonthPickerDialog()
               yearMonthPickerDialog.setBackText(getString(R.string.cancel))
               yearMonthPickerDialog.setDatePickListener { year, month, date ->
                   onDiseaseCourseChanged(year, month, date)
               }
               yearMonthPickerDialog.show(supportFragmentManager,"course")

            }
            R.id.btn_ok ->{
                // This trim drops every character up to and including a space at both ends,
                // control characters included.
                val name = tvName!!.text.toString().trim { it <= ' ' }
                val age = tvAge!!.text.toString().trim { it <= ' ' }
                // The checked button maps to the stored code, female 2 and male 1; 0 means none is
                // checked and is rejected below.
                val sex = when(rgSex.checkedRadioButtonId) {
                    R.id.rb_female -> 2
                    R.id.rb_male -> 1
                    else -> 0
                }
                val height = tvHeight!!.text.toString().trim { it <= ' ' }
                val weight = tvWeight!!.text.toString().trim { it <= ' ' }
                val diseaseCourse = tvDiseaseCourse!!.text.toString().trim { it <= ' ' }

                if (StringUtils.isEmpty(name)) {
                    Toast.makeText(this, R.string.input_name_tips, Toast.LENGTH_SHORT).show()
                    return
                }

                // Names longer than 18 characters after trimming are refused.
                if (name.length>18){
                    Toast.makeText(this, R.string.input_name_length_tips, Toast.LENGTH_SHORT).show()
                    return
                }
                if (sex == 0) {
                    Toast.makeText(this, R.string.select_sex_tips, Toast.LENGTH_SHORT).show()
                    return
                }
                if (StringUtils.isEmpty(age)) {
                    Toast.makeText(this, R.string.select_age_tips, Toast.LENGTH_SHORT).show()
                    return
                }
                if (StringUtils.isEmpty(location)) {
                    Toast.makeText(this, R.string.select_location_tips, Toast.LENGTH_SHORT).show()
                    return
                }
                // location is either "province-city" (from showUser or onAddressPicked) or a bare
                // country name. In Chinese, the language of the province and city picker, its two
                // parts fill province and city; otherwise the whole name, hyphens and all, is the
                // country.
                val split = location!!.split("-")
                // Null when no new picture was picked on this screen.
                val avatarFile = layoutAvatar!!.tag as? File
                // Throws if there is no signed-in user; id, mobile and cc are copied from that
                // user, not from currUser.
                val loginUser = App.getUser(context)!!
                val user = UserEntity().apply {
                    id = loginUser.id
                    mobile = loginUser.mobile
                    cc = loginUser.cc
                    this.name = name
                    this.sex = sex
                    // The age text was set by showUser or onAgePicked as a whole number, which is
                    // what toInt needs.
                    this.age = age.toInt()
                    if (PhoneUtils.getAppLanguage(this@ProfileActivity)=="zh") {
                       this.province=split[0]
                        this.city=split[1]
                    }else{
                        this.country=location
                    }
                    // Keeps the current picture URL; any new picture travels separately as
                    // avatarFile.
                    this.headUrl = loginUser.headUrl
                    // The tag holds the birth timestamp set by showUser or onAgePicked.
                    birthedAt=tvAge!!.tag as Long
                    // Empty or non-numeric text saves 0.0, and showUser leaves a 0.0 height or
                    // weight blank the next time.
                    this.height = if (StringUtils.isNumeric(height))height.toFloat().toDouble() else  0.0
                    this.weight =  if (StringUtils.isNumeric(weight))weight.toFloat().toDouble() else 0.0
                    // The disease timestamp is copied only when the course text is a number, which
                    // happens after showUser found a non-zero date or the user picked one.
                    if (StringUtils.isNumeric(diseaseCourse)) {
                        diseasedAt = tvDiseaseCourse!!.tag as Long
                    }

                }

                presenter.saveProfile(user, avatarFile)

            }

        }
    }

    override fun onProfileSaved() {
        Toast.makeText(context, R.string.profile_update_suc, Toast.LENGTH_SHORT).show()
        // Other subscribers to the bus learn the profile changed before this screen closes.
        RxBus.getInstance().post(RxEvent.UserUpdate())
        finish()
    }

    override fun showUser(user: UserEntity) {
        currUser = user
        ImageLoader.getInstance().load(context, user.headUrl, user.sex, ivAvatar)
        tvName!!.text = user.name
        tvAge!!.text=user.age.toString()
        // The raw timestamps go into tags so the OK button can save them without parsing the text.
        tvAge!!.tag = user.birthedAt
        tvDiseaseCourse!!.tag= user.diseasedAt
        // A zero date means none is set, and the course text keeps its layout default.
        if (user.diseasedAt != 0L) {
            val diseaseMonthCount = DateUtils.monthsBetween(
                DateUtils.toMonthIndex(user.diseasedAt),
                DateUtils.currentMonthIndex()
            )
            // Months round up to whole years, at least 1: 12 months gives 1, 13 gives 1 + 1 = 2,
            // 24 gives 2 and 25 gives 3.
            val diseaseYearCount = if (diseaseMonthCount <= 12) {
                1
            } else {
                diseaseMonthCount / 12 + if (diseaseMonthCount % 12 > 0) 1 else 0
            }
            tvDiseaseCourse!!.text=diseaseYearCount.toString()
        }
        // When the language code is "1" the place is shown as province-city, or just the city when
        // both are the same.
        if (PhoneUtils.getLanguageCode()=="1"){
            tvLocation!!.text =  String.format("%s-%s",user.province,user.city)
             if(user.province==user.city){
                 tvLocation!!.text= String.format("%s",user.city)
             }
            // location stays null if either part is missing, so the user must pick a place before
            // saving.
            location = if (user.province == null || user.city == null) null else user.province+"-"+user.city
        }else{
            // Otherwise the country is shown, with "Fill in" when there is none.
            tvLocation!!.text =user.country?:"Fill in"
            location =user.country
        }

        // Other sex values leave the group unchecked, and saving then asks for a choice.
        if (user.sex == 1) {
            rgSex.check(R.id.rb_male)
        } else if (user.sex == 2) {
            rgSex.check(R.id.rb_female)
        }

        if (user.height != 0.0) {
            tvHeight!!.text = user.height.toString()
        }

        if (user.weight != 0.0) {
            tvWeight!!.text = user.weight.toString()
        }

        // For authStatus 3 the name and age rows are marked not clickable and each sex button is
        // disabled.
        if (user.authStatus == 3) {
            nameLayout?.isClickable = false
            for (index in 0 until rgSex.childCount) {
                rgSex.getChildAt(index).isEnabled = false
            }

            ageLayout.isClickable = false
        }
    }
    /**
     * 用户选择出生日期
     */
    private fun onAgePicked(year: Int, month: Int, day: Int,value:String) {
        // clear() zeroes the time fields, so the stored time is midnight of the chosen day; the
        // picker's month starts at 1 and Calendar.MONTH at 0, hence month - 1.
        val cal = Calendar.getInstance()
        cal.clear()
        cal.set(Calendar.YEAR, year)
        cal.set(Calendar.MONTH, month - 1)
        cal.set(Calendar.DAY_OF_MONTH, day)
        currUser.birthedAt=cal.timeInMillis
        val nowCal = Calendar.getInstance()
        // For example, if the current year minus the birth year is 30 and today is month 8 day 5,
        // a birthday of month 8 day 10 is still ahead, so age drops to 29.
        var age = nowCal.get(Calendar.YEAR) - year
        val monthOfNow = nowCal.get(Calendar.MONTH) + 1
        val dayOfNow = nowCal.get(Calendar.DAY_OF_MONTH)
        if (month > monthOfNow || (month == monthOfNow && day > dayOfNow)) {
            age--
        }
        tvAge!!.text = age.toString()
        // The saved birth date comes from this tag, parsed from the picker's text, while
        // currUser.birthedAt gets the Calendar value and only sets where the picker opens next
        // time.
        tvAge!!.tag = DateUtils.parseBirthDate(value)
    }


    /**
     * 用户输入昵称
     */
    private fun onNameChanged(input:String) {
        tvName!!.text = input
    }

    /**
     * 用户输入身高
     */
    private fun onHeightChanged(input:String) {
        tvHeight!!.text = input

    }



    /**
     * 用户输入体重
     */
    private fun onWeightChanged(input:String) {
        tvWeight!!.text = input
    }

    /**
     * 用户选择患病时间
     */
    private fun onDiseaseCourseChanged(year: Int, month: Int, value:String) {
        // Counts the current year and the year picked: picking this year gives 1 and last year
        // gives 2.
        val diseaseYearCount = PhoneUtils.currentYear() - year + 1
        tvDiseaseCourse!!.text = diseaseYearCount.toString()
        // The OK button reads this tag only when the course text is a number.
        tvDiseaseCourse!!.tag = DateUtils.parseDiseaseDate(value)
    }

    private fun showLocationPicker(){
        val cityPickerDialog = CityPickerDialog()
        cityPickerDialog.setAddressListener { province, city -> onAddressPicked(province, city) }
        cityPickerDialog.show(supportFragmentManager,"location")
    }
    /**
     * 用户选择地区
     */
    private fun onAddressPicked(province: String, city: String) {
        tvLocation!!.text =  String.format("%s-%s",province,city)
        // Equal parts are shown once, but location always keeps both so the save can split it into
        // province and city.
        if(province==city){
            tvLocation!!.text= city
        }
        location = province+"-"+city
    }

    private fun showNationPicker() {
        val countryPickerDialog = CountryPickerDialog()
        countryPickerDialog.setAddressListener { nation -> onNationPicked(nation) }
        countryPickerDialog.show(supportFragmentManager,"nation")
    }

    /**
     * 用户选择国家
     */
    private fun onNationPicked(country: String) {
        LogUtil.debug("country:${country}" )
        tvLocation!!.text = country
        location =country
    }


    private fun createImageFile(): File {
        // The file sits in the app's own external Pictures folder, and its name uses the current
        // time in milliseconds so each pick gets a new file.
        return File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
            "${System.currentTimeMillis()}_image.jpeg")
    }


}
