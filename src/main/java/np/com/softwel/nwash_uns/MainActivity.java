/*
 * Collects one field survey record for an unserved community and its possible water source: area
 * codes, household counts, GPS points for the source and the community, four photos, and either an
 * ongoing-system or a new-system section. onCreate binds the form and fills the province, district
 * and municipality spinners as cascading lists from InternalDatabase. In edit mode 1 it then loads
 * a stored record through setItemValues; in edit mode 0 it starts GPS and presets the user's
 * assigned area. Photos go through open, the camera app and onActivityResult, which writes the
 * JPEG bytes straight into tbl_initial_details in ExternalDatabase. Saving runs check_validation,
 * then save_details, then exportDB, and the uuid field ties the initial row, the system row and
 * the photo columns together.
 */
package np.com.softwel.nwash_uns;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import np.com.softwel.nwash_uns.databases.ExternalDatabase;
import np.com.softwel.nwash_uns.databases.InternalDatabase;
import np.com.softwel.nwash_uns.models.DistrictsModel;
import np.com.softwel.nwash_uns.models.InitialModel;
import np.com.softwel.nwash_uns.models.MunicipalityModel;
import np.com.softwel.nwash_uns.models.NewSystemModel;
import np.com.softwel.nwash_uns.models.OngoingSystemModel;
import np.com.softwel.nwash_uns.models.PhotosModel;
import np.com.softwel.nwash_uns.models.ProvinceModel;

/**
 * The listeners and callbacks below are inner classes that read and write these public fields
 * directly. So the order in which onCreate, the spinner listeners, setItemValues and
 * onRestoreInstanceState assign them decides what save_details finally writes.
 */
public class MainActivity extends CommonActivity {
	
	/**
	 * onActivityResult accepts a photo only when the request code equals this value. Any other
	 * code is handled like a cancelled capture, so the pending file is deleted.
	 */
	public int capture_request_code = 1;
	/**
	 * Static, so the camera output Uri outlives this instance. It is also put into the saved-state
	 * bundle, so a recreated activity can still find the photo the camera app wrote.
	 */
	public static Uri imageUri;
	/**
	 * Holds "<item>.jpg" for the capture in progress. open sets it; onActivityResult uses it to
	 * choose the database column and the ImageView; a cancel or failure resets it to "".
	 */
	public String file_name_to_save = "";
	public File image_folder;


	/**
	 * Rows read from ExternalDatabase, of which only element 0 is used. showImage takes photo
	 * bytes from it, so it is reloaded after every capture and on restore.
	 */
	public ArrayList<InitialModel> InitialList;
	public InitialModel intmodel;
	public ArrayList<NewSystemModel> NewList;
	public ArrayList<OngoingSystemModel> OngoingList;
	public int backpress_count = 0;
	/**
	 * 1 means an existing record was opened for editing. 0, the intent default, means a new
	 * record. save_details tests for 0 while updateImage tests for 1.
	 */
	public int edit_mode = 0;
	/**
	 * Chooses which coordinate fields the next GPS fix fills: 1 the source fields, 2 the community
	 * fields. With 0 neither is filled, and a fix only sets the visit date.
	 */
	public int gps_target = 0;
	/**
	 * Set by the system spinner listener to the selected text. The exact strings "Ongoing System"
	 * and "New System" decide which section is shown, validated and saved.
	 */
	public String system_type = "";

	public String uuid = "";
	/**
	 * The name passed in by the intent, or built in save_details for a new record; this is the
	 * name handed to exportDB.
	 */
	public String db_name = "";
	/**
	 * Same as db_name, except that in edit mode a leading "U_" is removed. This is the value
	 * stored in rows and used to look records up.
	 */
	public String org_db_name = "";

	public String unique_code = "";
	public String user_id = "";
	public String districtName = "";//name of district
	public String municipalityName = "";//name of municipality
	public Spinner system_spinner,present_source_spinner,time_to_fetch_water_spinner,type_of_source_spinner,
	         lift_required_spinner,present_water_use_spinner,source_ownership_spinner,
	        flow_regularity_spinner,settlement_above_source_spinner,landslide_vulnerability_spinner,
	        flood_vulnerability_spinner,drought_vulnerability_spinner,affected_by_climate_spinner,
	        project_type_spinner,dpr_availability_spinner,treatment_plant_spinner,project_cost_start_year,
	        project_exp_till_2020_status_spinner,new_project_type_spinner,dpr_report_prepared_spinner;
	public FloatingActionButton give_source_location,give_community_location;
	/**
	 * Passed to requestLocationUpdates together with the next constant: a new fix is delivered
	 * only after at least 1 m of movement.
	 */
	public static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1; // in Meters
	/**
	 * At most one fix per 1000 ms.
	 */
	public static final long MINIMUM_TIME_BETWEEN_UPDATES = 1000; // in Milliseconds
	public LocationManager locationManager;
	private MyLocationListener locationListener;
	public EditText visit_date,
			latiedit,  longiedit,
			ele, acc,
			latiedit2, longiedit2, ele2, acc2;
	public Date dateTime;
	public TextView lbl_observed_location, lbl_ongoing_system, lbl_new_system;
	public TextView note_for_wait, note_for_wait_2;
	public LinearLayout ll_unserved_community, ll_ongoing_system, ll_new_system;
	public ImageView unserved_photo_1, unserved_photo_2,potential_photo_1,potential_photo_2;
	public EditText et_community_name, et_total_hh, et_b_c_hh,et_janajati_hh, et_dalit_hh, et_madesi_hh, et_obc_hh,et_women_headed_hh;
	public EditText et_point_description,et_source_name,et_distance_from_community,et_round_trip_time,et_flow_measurement,et_minimum_yield;
	public EditText et_project_name,et_demographic_features_sum,et_population_benefited_by_private_tap,et_project_cost_as_per_dpr,et_actual_expenditure;
	public EditText et_new_project_name,et_new_demographic_features_sum,et_cost_from_dpr;
	public Button btn_save, btn_cancel;
	public TextView lbl_project_cost_as_per_dpr,lbl_actual_expenditure,lbl_cost_from_dpr,lbl_project_exp_status;
	public PhotosModel photos_list;
	public ExternalDatabase ExtDB;
	public InternalDatabase IntDB;
	public Context context = this;

	public String pcode = "";
	public String dcode = "";
	public String mcode = "";
	public SharedPreferences prefs;
	public String user_mun = "";
	/**
	 * Item lists for the area spinners. Index 0 is the select placeholder and every other entry is
	 * "code--name"; the listeners take the text before "--" as the code.
	 */
	public ArrayList<String> provinceModel = new ArrayList<>();
	public ArrayList<String> districtsModel = new ArrayList<>();
	public ArrayList<String> municipalityModel = new ArrayList<>();
	public Spinner province_spinner, district_spinner, municipality_spinner;

	public EditText ward_num_edit;
	/**
	 * Codes whose child list was loaded last. A province or district selection reloads the child
	 * spinner only when the code differs, so selecting the same value again in code keeps the
	 * current child list and its selection.
	 */
	public String last_pcode="";
	public String last_dcode="";

	/**
	 * Binds every view and builds the project start year list. The area spinners get no adapter
	 * here; loadProvince, loadDistrict and loadMunicipality set those.
	 */
	private void init() {

		ExtDB = new ExternalDatabase(context);
		IntDB = new InternalDatabase(context);

		system_spinner = findViewById(R.id.sp_system);//type of system {ongoing, new}
		province_spinner = findViewById(R.id.sp_province);
		district_spinner = findViewById(R.id.sp_district);
		municipality_spinner = findViewById(R.id.sp_municipality);
		ward_num_edit = findViewById(R.id.et_ward);//ward number
		lbl_observed_location=findViewById(R.id.tv_observed_location);
		ll_unserved_community=findViewById(R.id.ll_unserved_community);
		LinearLayout ll_potential_source=findViewById(R.id.ll_potential_source);
		// Each section header is paired with the layout beneath it. check_validation and the
		// system spinner later show or hide these same label and layout pairs through showLayout
		// and hideLayout.
		textviewOnClick(lbl_observed_location,ll_unserved_community);

		lbl_ongoing_system=findViewById(R.id.tv_ongoing_system);
		ll_ongoing_system=findViewById(R.id.ll_ongoing_system);
		textviewOnClick(lbl_ongoing_system,ll_ongoing_system);

		lbl_new_system=findViewById(R.id.tv_new_system);
		ll_new_system=findViewById(R.id.ll_new_system);
		textviewOnClick(lbl_new_system,ll_new_system);

		et_community_name=findViewById(R.id.et_community_name);
		et_total_hh=findViewById(R.id.et_total_hh);
		et_b_c_hh=findViewById(R.id.et_b_c_hh);
		et_janajati_hh=findViewById(R.id.et_janajati_hh);
		et_dalit_hh=findViewById(R.id.et_dalit_hh);
		et_madesi_hh=findViewById(R.id.et_madesi_hh);
		et_obc_hh=findViewById(R.id.et_obc_hh);
		et_women_headed_hh=findViewById(R.id.et_women_headed_hh);
		present_source_spinner=findViewById(R.id.sp_present_source);
		time_to_fetch_water_spinner=findViewById(R.id.sp_time_to_fetch_water);

		give_source_location = findViewById(R.id.fab_location);
		give_community_location = findViewById(R.id.fab_location_2);
		note_for_wait = findViewById(R.id.note_for_wait);
		note_for_wait_2 = findViewById(R.id.note_for_wait_2);
		latiedit = findViewById(R.id.et_latitude);
		latiedit2 = findViewById(R.id.et_latitude_2);
		longiedit = findViewById(R.id.et_longitude);
		longiedit2 = findViewById(R.id.et_longitude_2);
		ele = findViewById(R.id.et_elevation);
		ele2 = findViewById(R.id.et_elevation_2);
		acc = findViewById(R.id.et_accuracy);
		acc2 = findViewById(R.id.et_accuracy_2);
		visit_date=findViewById(R.id.et_visit_date);

		unserved_photo_1=findViewById(R.id.iv_unserved_photo_1);
		unserved_photo_2=findViewById(R.id.iv_unserved_photo_2);
		et_point_description=findViewById(R.id.et_point_description);
		et_source_name=findViewById(R.id.et_source_name);
		type_of_source_spinner=findViewById(R.id.sp_type_of_source);
		lift_required_spinner=findViewById(R.id.sp_lift_required);
		present_water_use_spinner=findViewById(R.id.sp_present_water_use);
		source_ownership_spinner=findViewById(R.id.sp_source_ownership);
		et_distance_from_community=findViewById(R.id.et_distance_from_community);
		et_round_trip_time=findViewById(R.id.et_round_trip_time);
		et_flow_measurement=findViewById(R.id.et_flow_measurement);
		et_minimum_yield=findViewById(R.id.et_minimum_yield);
		flow_regularity_spinner=findViewById(R.id.sp_flow_regularity);
		settlement_above_source_spinner=findViewById(R.id.sp_settlement_above_source);
		landslide_vulnerability_spinner=findViewById(R.id.sp_landslide_vulnerability);
		flood_vulnerability_spinner=findViewById(R.id.sp_flood_vulnerability);
		drought_vulnerability_spinner=findViewById(R.id.sp_drought_vulnerability);
		affected_by_climate_spinner=findViewById(R.id.sp_affected_by_climate);
		potential_photo_1=findViewById(R.id.iv_potential_photo_1);
		potential_photo_2=findViewById(R.id.iv_potential_photo_2);

		//Layout for Ongoing System
		et_project_name=findViewById(R.id.et_project_name);
		project_type_spinner=findViewById(R.id.sp_project_type);
		et_demographic_features_sum=findViewById(R.id.et_demographic_features_sum);
		dpr_availability_spinner=findViewById(R.id.sp_dpr_availability);
		et_population_benefited_by_private_tap=findViewById(R.id.et_population_benefited_by_private_tap);
		treatment_plant_spinner=findViewById(R.id.sp_treatment_plant_availability);
		lbl_project_cost_as_per_dpr=findViewById(R.id.tv_project_cost_as_per_dpr);
		et_project_cost_as_per_dpr=findViewById(R.id.et_project_cost_as_per_dpr);

		project_cost_start_year = findViewById(R.id.sp_project_start_year);

		project_exp_till_2020_status_spinner=findViewById(R.id.sp_project_exp_till_2020_status);
		lbl_actual_expenditure=findViewById(R.id.tv_actual_expenditure);
		et_actual_expenditure=findViewById(R.id.et_actual_expenditure);

		//Layout for New System
		et_new_project_name=findViewById(R.id.et_new_project_name);
		new_project_type_spinner=findViewById(R.id.sp_new_project_type);
		et_new_demographic_features_sum=findViewById(R.id.et_new_demographic_features_sum);
		dpr_report_prepared_spinner=findViewById(R.id.sp_dpr_report_prepared);
		lbl_cost_from_dpr=findViewById(R.id.tv_cost_from_dpr);
		et_cost_from_dpr=findViewById(R.id.et_cost_from_dpr);

		btn_save=findViewById(R.id.btn_save);
		btn_cancel=findViewById(R.id.btn_cancel);


		lbl_project_exp_status = findViewById(R.id.tv_project_exp_status);
		// "No Data" comes first, then years from next year down to 2010. For a clock year Y that
		// gives Y−2008 year entries. setSpinnerValue later has to match the stored string exactly
		// when a record is edited.
		ArrayList<String> year_list = new ArrayList<>();
		year_list.add("No Data");
		int current_year = Calendar.getInstance().get(Calendar.YEAR);
		// The label takes the clock year at form creation, while the stored column name keeps its
		// fixed name.
		lbl_project_exp_status.setText("Is Project expenditure till " + current_year + " known");
		//years listed from next year down to 2010
		for (int i = current_year + 1; i >= 2010; i--) {
			year_list.add(Integer.toString(i));
		}
		// Uses the same custom spinner layouts as the municipality list, not the platform defaults
		// used for province and district.
		ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(this, R.layout.custom_spinner, year_list);
		yearAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown);
		project_cost_start_year.setAdapter(yearAdapter);
	}

	/**
	 * Clears the list first, so calling it again does not add duplicate entries. Every province
	 * becomes "code--name" after the placeholder.
	 */
	private void loadProvince() {
		provinceModel.clear();
		ArrayList<ProvinceModel> provinces = IntDB.getProvinces();
		provinceModel.add(getResources().getString(R.string.string_select0));
		if (provinces.size() > 0) {
			for (int i = 0; i < provinces.size(); i++) {
				String province_name = provinces.get(i).getProvince_name();
				String province_code = provinces.get(i).getProvince_code();
				provinceModel.add(province_code + "--" + province_name);
			}
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, provinceModel);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		province_spinner.setAdapter(dataAdapter);
	}

	/**
	 * Lists the districts of the current pcode. pcode must be assigned first, by the province
	 * listener, setItemValues, the user_mun preset or restored state. A pcode that matches nothing
	 * leaves only the placeholder.
	 */
	private void loadDistrict() {
		districtsModel.clear();
		ArrayList<DistrictsModel> districtList = IntDB.getDistrictFromProvince(pcode);
		districtsModel.add(getResources().getString(R.string.string_select0));
		if (districtList.size() > 0) {
			for (int i = 0; i < districtList.size(); i++) {
				String district_name = districtList.get(i).getDistrict_name();
				String district_code = districtList.get(i).getDistrict_code();
				districtsModel.add(district_code + "--" + district_name);
			}
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, districtsModel);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		district_spinner.setAdapter(dataAdapter);
	}

	/**
	 * Needs both dcode and pcode to be current, because the query is filtered by both. It follows
	 * the same placeholder-then-"code--name" layout as the other two lists.
	 */
	private void loadMunicipality() {
		municipalityModel.clear();
		ArrayList<MunicipalityModel> municipalityList = IntDB.getMunicipalityFromDistrictCode(dcode, pcode);
		municipalityModel.add(getResources().getString(R.string.string_select0));
		if (municipalityList.size() > 0) {
			for (int i = 0; i < municipalityList.size(); i++) {
				String mun_name = municipalityList.get(i).getMun_name();
				String mun_code = municipalityList.get(i).getMun_code();
				municipalityModel.add(mun_code + "--" + mun_name);
			}
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, R.layout.custom_spinner, municipalityModel);
		dataAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown);
		municipality_spinner.setAdapter(dataAdapter);
	}

	/**
	 * Random UUID in upper case: 36 characters, 32 hexadecimal digits in groups of 8-4-4-4-12
	 * joined by hyphens.
	 */
	public String generateUUID() {

		return UUID.randomUUID().toString().toUpperCase();
	}

	/**
	 * The home arrow asks for confirmation first. Only OK leaves: it opens MenuActivity and
	 * finishes this screen. Returning true stops the default up navigation.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home: {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
				alertDialogBuilder.setTitle("Alert!!");
				alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
				alertDialogBuilder.setMessage("के तपाईं पक्का यो पृष्ठ छोड्न चाहनुहुन्छ?\nनोट : कुनै पनि परिवर्तन गरिएको छ भने SAVE हुने छैन । कुनै पनि परिवर्तन सुरक्षित गर्न SAVE बटन प्रेस गर्नुहोस ।\n(Are you sure you want to leave this page?\nNote: Any changes done will be discarded. Press Cancel and Save to continue and save changes.)");
				alertDialogBuilder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Intent i = new Intent(MainActivity.this, MenuActivity.class);
								startActivity(i);
								finish();

							}
						});

				alertDialogBuilder.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
							                    int which) {
								dialog.dismiss();
							}
						});

				alertDialogBuilder.show();
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Starts a camera capture into "<item>.jpg" in the folder from getFileFolder(""), creating the
	 * folder first if it is missing. For example, open("potential_photo_1") sets file_name_to_save
	 * to "potential_photo_1.jpg", which is exactly the key updateImage and setImages switch on.
	 * The result arrives in onActivityResult.
	 */
	public void open(String item) {


		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		image_folder = getFileFolder("");
		if (!image_folder.exists()) {

			image_folder.mkdirs();
		}
		file_name_to_save =item+".jpg";
		File file_to_save = getFile("", file_name_to_save);
		// API 21 and below get a plain file Uri. Newer versions get a content Uri from
		// FileProvider with authority "<package>.provider", which has to match a provider declared
		// in the manifest. The grant flags let the camera app write through that Uri.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
			imageUri = Uri.fromFile(file_to_save);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		} else {
            imageUri = FileProvider.getUriForFile(
					context,
					context.getApplicationContext()
							.getPackageName() + ".provider", file_to_save);

			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		}
		startActivityForResult(intent, capture_request_code);
	}

	@Override
	public void onActivityResult(int request_code, int result_code, Intent data)  {
		super.onActivityResult(request_code, result_code, data);

		// Both conditions must hold. A cancel or a different request code falls to the else
		// branch, which discards the pending file.
		if (result_code == RESULT_OK && request_code == capture_request_code) {
			try {
                // Reads the full-size capture back through the same Uri the camera wrote to,
                // scales it with scalePhoto, and re-encodes it as JPEG at quality 70.
                Bitmap bmp = MediaStore.Images.Media.getBitmap(
						getApplicationContext().getContentResolver(), imageUri);
				if(bmp!=null){
					Bitmap scaledbmp=scalePhoto(bmp);
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					File file = getFile("", file_name_to_save);
                    // setImageOrientation is given the captured file, so this step has to run
                    // before the file is deleted further down.
                    Bitmap rotatedbmp = setImageOrientation(file, scaledbmp);
                    rotatedbmp.compress(Bitmap.CompressFormat.JPEG, 70, stream);
					file.createNewFile();
					//Updating Image Directly on Save Path
                    updateImage(file_name_to_save,stream);
                    //Deleting File From Temporary directory
					if(file.exists()){
						file.delete();
					}
					// setImages shows the new photo and sets its content description. That makes
					// the next tap on this image open the viewer instead of the camera.
					setImages(file_name_to_save,stream.toByteArray());
					// Reloads the stored photos, so showImage reads the image just saved rather
					// than the previous one.
					InitialList=ExtDB.getInitialSysImages(uuid);
					Toast.makeText(context,"Image saved",Toast.LENGTH_SHORT).show();
				}
				else {
					Toast.makeText(context,"Some thing went wrong",Toast.LENGTH_SHORT).show();
				}
			} catch (FileNotFoundException e) {
                file_name_to_save = "";
				e.printStackTrace();
			} catch (IOException e) {
                File file = getFile("", file_name_to_save);
                if (file.exists()) {
                    if (file.delete()) {
						file_name_to_save = "";
                    }
                }
				e.printStackTrace();
			}

		}
		else {
            // Cancelled or unrelated result: the partly written file is removed and no name stays
            // pending.
            File file = getFile("", file_name_to_save);
            if (file.exists()) {
                file.delete();
            }
            file_name_to_save = "";
		}
	}

	/**
	 * Maps the capture file name to its BLOB column in tbl_initial_details. Only the four known
	 * names add a value.
	 */
	public void updateImage(String photo_no,ByteArrayOutputStream byteArrayOutputStream){
        intmodel=new InitialModel();
		ContentValues image=new ContentValues();
		switch (photo_no) {
			case "unserved_photo_1.jpg":
                intmodel.unserved_photo_1 = byteArrayOutputStream.toByteArray();
                image.put("unserved_photo_1", intmodel.unserved_photo_1);
				break;
			case "unserved_photo_2.jpg":
                intmodel.unserved_photo_2 = byteArrayOutputStream.toByteArray();
                image.put("unserved_photo_2", intmodel.unserved_photo_2);
				break;
			case "potential_photo_1.jpg":
                intmodel.potential_photo_1 = byteArrayOutputStream.toByteArray();
                image.put("potential_photo_1", intmodel.potential_photo_1);
				break;
			case "potential_photo_2.jpg":
                intmodel.potential_photo_2 = byteArrayOutputStream.toByteArray();
				image.put("potential_photo_2", intmodel.potential_photo_2);
				break;
		}
		// A new record decides between insert and update by the row count of the whole table. The
		// first photo taken before any save therefore inserts a row holding only uuid and that
		// photo. save_details later finds the table non-empty and updates that row by uuid instead
		// of inserting.
		if(edit_mode!=1){
			if(ExtDB.getRowCount("tbl_initial_details")>0)
				ExtDB.updateImage(image,"tbl_initial_details",uuid);
			else {
				image.put("uuid",uuid);
				ExtDB.insertDataInTable(image,"tbl_initial_details");
			}
		}
		else {
			ExtDB.updateImage(image,"tbl_initial_details",uuid);
		}
	}

	/**
	 * Returns without touching the view when the name is empty, the bytes are null, or they do not
	 * decode to a bitmap. In those cases the image and its content description stay as they were.
	 */
	public void setImages(String item, byte[] photo){
		if(item.equals("")||photo==null)
			return;
		Bitmap bitmap = BitmapFactory.decodeByteArray(photo, 0, photo.length);
		if(bitmap==null) return;
		BitmapDrawable bm=new BitmapDrawable(getResources(),bitmap);
		// Keys carry the ".jpg" suffix here, unlike showImage and deleteImage, which use the bare
		// names.
		switch (item) {
			case "unserved_photo_1.jpg"://unserved photo 1
				unserved_photo_1.setImageDrawable(bm);
                // The click handlers in onCreate test this description: non-empty means a photo
                // exists.
                unserved_photo_1.setContentDescription(item);
				// Asks the parent to give focus to the image, so a scrolling parent can bring it
				// into view.
				unserved_photo_1.getParent().requestChildFocus(unserved_photo_1, unserved_photo_1);
				break;

			case "unserved_photo_2.jpg"://unserved photo 2
                unserved_photo_2.setImageDrawable(bm);
                unserved_photo_2.setContentDescription(item);
				unserved_photo_2.getParent().requestChildFocus(unserved_photo_2, unserved_photo_2);
				break;
			case "potential_photo_1.jpg"://potential photo 1
				potential_photo_1.setImageDrawable(bm);
				potential_photo_1.setContentDescription(item);
				potential_photo_1.getParent().requestChildFocus(potential_photo_1, potential_photo_1);
				break;
			case "potential_photo_2.jpg"://potential photo 2
				potential_photo_2.setImageDrawable(bm);
                potential_photo_2.setContentDescription(item);
				potential_photo_2.getParent().requestChildFocus(potential_photo_2, potential_photo_2);
				break;

			default:
				break;
		}
	}
	/*Setting values to its respective item*/
	private void setItemValues() {
		//Setting Value to Initial Details Module
		InitialList=ExtDB.getInitial(org_db_name);
		if(InitialList.size()>0) {
			// The stored uuid replaces the one from the intent, so later saves, photo updates and
			// deletes target this row.
			uuid=InitialList.get(0).getUuid();
			// A local copy of the stored type; the switch below uses it. The system_type field is
			// set separately, when the spinner listener reacts to setSpinnerValue.
			String system_type = InitialList.get(0).getSystem_type();
			setSpinnerValue(system_type, system_spinner);
			// Disabled so an edited record keeps its system type and its matching system table.
			system_spinner.setEnabled(false);
			mcode=InitialList.get(0).getMuni_code();
			if(mcode!=null){
				MunicipalityModel municipalityModel=IntDB.getFromMunCode(mcode);
				if(municipalityModel!=null){
					municipalityName=municipalityModel.getMun_name();
					pcode=municipalityModel.getProvince_code();
					dcode=municipalityModel.getDistrict_code();
					// The last codes are set before loading the lists. When setSpinnerContain
					// selects the province and district, the listeners then see unchanged codes
					// and do not reload the lists or reset their selections.
					last_pcode=pcode;
					last_dcode=dcode;
					loadDistrict();
					loadMunicipality();
				}
				// These selections run even if the municipality lookup failed. They then use
				// whatever pcode and dcode already hold.
				setSpinnerContain(pcode,province_spinner);
				setSpinnerContain(dcode,district_spinner);
				setSpinnerContain(mcode,municipality_spinner);
			}
			setEditextValue(String.valueOf(InitialList.get(0).getWard()), ward_num_edit);
			setEditextValue(String.valueOf(InitialList.get(0).getCommunity_name()), et_community_name);
			setEditextValue(String.valueOf(InitialList.get(0).getTotal_hh()),et_total_hh);
			setEditextValue(String.valueOf(InitialList.get(0).getB_c_hh()),et_b_c_hh);
			setEditextValue(String.valueOf(InitialList.get(0).getJanajati_hh()),et_janajati_hh);
			setEditextValue(String.valueOf(InitialList.get(0).getDalit_hh()),et_dalit_hh);
			setEditextValue(String.valueOf(InitialList.get(0).getMadesi_hh()),et_madesi_hh);
			setEditextValue(String.valueOf(InitialList.get(0).getObc_hh()),et_obc_hh);
			setEditextValue(String.valueOf(InitialList.get(0).getWomen_headed_hh()),et_women_headed_hh);
			setSpinnerValue(String.valueOf(InitialList.get(0).getPresent_source()),present_source_spinner);
			setSpinnerValue(String.valueOf(InitialList.get(0).getTime_to_fetch_water()),time_to_fetch_water_spinner);
            setEditextValue(String.valueOf(InitialList.get(0).getLatitude()), latiedit);
            setEditextValue(String.valueOf(InitialList.get(0).getLongitude()), longiedit);
            setEditextValue(String.valueOf(InitialList.get(0).getElevation()), ele);
			setEditextValue(String.valueOf(InitialList.get(0).getVisit_date()),visit_date);
            setEditextValue(String.valueOf(InitialList.get(0).getCommunity_latitude()), latiedit2);
            setEditextValue(String.valueOf(InitialList.get(0).getCommunity_longitude()), longiedit2);
            setEditextValue(String.valueOf(InitialList.get(0).getCommunity_elevation()), ele2);
            setEditextValue(String.valueOf(InitialList.get(0).getPoint_description()),et_point_description);
			setEditextValue(String.valueOf(InitialList.get(0).getSource_name()),et_source_name);
			setSpinnerValue(String.valueOf(InitialList.get(0).getType_of_source()),type_of_source_spinner);
			setSpinnerValue(String.valueOf(InitialList.get(0).getLift_required()),lift_required_spinner);
			setSpinnerValue(String.valueOf(InitialList.get(0).getPresent_water_use()),present_water_use_spinner);
			setSpinnerValue(String.valueOf(InitialList.get(0).getSource_ownership()),source_ownership_spinner);
			setEditextValue(String.valueOf(InitialList.get(0).getDistance_from_community()),et_distance_from_community);
			setEditextValue(String.valueOf(InitialList.get(0).getRound_trip_time()),et_round_trip_time);
			setEditextValue(String.valueOf(InitialList.get(0).getFlow_measurement()),et_flow_measurement);
			setEditextValue(String.valueOf(InitialList.get(0).getMinimum_yield()),et_minimum_yield);
			setSpinnerValue(String.valueOf(InitialList.get(0).getFlow_regularity()),flow_regularity_spinner);
			setSpinnerValue(String.valueOf(InitialList.get(0).getSettlement_above_source()),settlement_above_source_spinner);
			setSpinnerValue(String.valueOf(InitialList.get(0).getLandslide_vulnerability()),landslide_vulnerability_spinner);
			setSpinnerValue(String.valueOf(InitialList.get(0).getFlood_vulnerability()),flood_vulnerability_spinner);
			setSpinnerValue(String.valueOf(InitialList.get(0).getDrought_vulnerability()),drought_vulnerability_spinner);
			setSpinnerValue(String.valueOf(InitialList.get(0).getAffected_by_climate()),affected_by_climate_spinner);

			// Empty photo columns are skipped by setImages, so those images keep the camera icon
			// and an empty description, and a tap still starts a capture.
			setImages("unserved_photo_1.jpg",InitialList.get(0).getUnserved_photo_1());
			setImages("unserved_photo_2.jpg",InitialList.get(0).getUnserved_photo_2());
			setImages("potential_photo_1.jpg",InitialList.get(0).getPotential_photo_1());
			setImages("potential_photo_2.jpg",InitialList.get(0).getPotential_photo_2());
			//Ongoing or New System values are set here
			switch(system_type){
				case "Ongoing System":
					OngoingList=ExtDB.getOngoingSystem(org_db_name);
					if(OngoingList.size()>0){
						setEditextValue(String.valueOf(OngoingList.get(0).getProject_name()),et_project_name);
						setSpinnerValue(String.valueOf(OngoingList.get(0).getProject_type()),project_type_spinner);
						setEditextValue(String.valueOf(OngoingList.get(0).getDemographic_features_sum()),et_demographic_features_sum);
						setSpinnerValue(String.valueOf(OngoingList.get(0).getDpr_availability()),dpr_availability_spinner);
						setEditextValue(String.valueOf(OngoingList.get(0).getPopulation_benefited_by_private_tap()),et_population_benefited_by_private_tap);
						setSpinnerValue(String.valueOf(OngoingList.get(0).getTreatment_plant_availability()),treatment_plant_spinner);
						setEditextValue(String.valueOf(OngoingList.get(0).getProject_cost_as_per_dpr()),et_project_cost_as_per_dpr);
						setSpinnerValue(String.valueOf(OngoingList.get(0).getProject_start_year()),project_cost_start_year);
						setSpinnerValue(String.valueOf(OngoingList.get(0).getProject_exp_till_2020_status()),project_exp_till_2020_status_spinner);
						setEditextValue(String.valueOf(OngoingList.get(0).getActual_expenditure()),et_actual_expenditure);
					}
					break;
				case "New System":
					NewList=ExtDB.getNewSystem(org_db_name);
					if(NewList.size()>0){
						setEditextValue(String.valueOf(NewList.get(0).getNew_project_name()),et_new_project_name);
						setSpinnerValue(String.valueOf(NewList.get(0).getNew_project_type()),new_project_type_spinner);
						setEditextValue(String.valueOf(NewList.get(0).getNew_demographic_features_sum()),et_new_demographic_features_sum);
						setSpinnerValue(String.valueOf(NewList.get(0).getDpr_report_prepared()),dpr_report_prepared_spinner);
						setEditextValue(String.valueOf(NewList.get(0).getCost_from_dpr()),et_cost_from_dpr);
					}
					break;
			}
		}
	}

	/**
	 * Writes the initial row, then the row for the chosen system, and returns the status of the
	 * last write. If the initial write fails, the system row is not touched and false is returned.
	 */
	public boolean save_details() {
		boolean status = true;
		ContentValues cv_initial = new ContentValues();
		ContentValues cv_ongoing = new ContentValues();
		// For a new record only, the database name is built and the identity columns are added. In
		// edit mode they are left out, so the update keeps the stored uuid, db_name and
		// visit_date.
		if (edit_mode == 0) {
		    //database name
            SimpleDateFormat date_format = new SimpleDateFormat("yyyyMMdd");//current date format to be added on database
			date_format.setTimeZone(TimeZone.getTimeZone("GMT+5:45"));
			// For example, unique_code "K12" and user_id "07" give "NUC_K12_<yyyyMMdd>_07", with
			// the date part taken from dateTime in the fixed +05:45 zone. This relies on dateTime
			// having been set by a GPS fix, which MyLocationListener does when the visit date is
			// still empty.
			db_name = "NUC_" + unique_code + "_" + date_format.format(dateTime)+ "_" + user_id;//Database will be NUC_{unique_code}_{date_format}_{user_id}
			org_db_name =db_name;
			cv_initial.put("uuid", uuid);
			cv_initial.put("db_name", org_db_name);
			cv_ongoing.put("uuid", uuid);
			cv_ongoing.put("db_name", org_db_name);
			//timestamp
			cv_initial.put("visit_date", getEditTextValue(visit_date, 0));
		}

        //taking value from field
		//location
		cv_initial.put("latitude", getEditTextValue(latiedit, 1));
		cv_initial.put("longitude", getEditTextValue(longiedit, 1));
		cv_initial.put("elevation", getEditTextValue(ele, 1));
		cv_initial.put("community_latitude", getEditTextValue(latiedit2, 1));
		cv_initial.put("community_longitude", getEditTextValue(longiedit2, 1));
		cv_initial.put("community_elevation", getEditTextValue(ele2, 1));

		//Area location
		cv_initial.put("province_code", pcode);
		cv_initial.put("district_code", dcode);
		cv_initial.put("muni_code", mcode);
		cv_initial.put("ward", getEditTextValue(ward_num_edit, 1));

		//unserved community
		cv_initial.put("community_name", getEditTextValue(et_community_name, 0));
		cv_initial.put("total_hh", getEditTextValue(et_total_hh, 1));
		cv_initial.put("b_c_hh", getEditTextValue(et_b_c_hh, 1));
		cv_initial.put("janajati_hh", getEditTextValue(et_janajati_hh, 1));
		cv_initial.put("dalit_hh", getEditTextValue(et_dalit_hh, 1));
		cv_initial.put("madesi_hh", getEditTextValue(et_madesi_hh, 1));
		cv_initial.put("obc_hh", getEditTextValue(et_obc_hh, 1));
		cv_initial.put("women_headed_hh", getEditTextValue(et_women_headed_hh, 1));
		cv_initial.put("present_source", getSpinnerValue(present_source_spinner));
		cv_initial.put("time_to_fetch_water", getSpinnerValue(time_to_fetch_water_spinner));

		//potential source
		cv_initial.put("point_description", getEditTextValue(et_point_description, 0));//point description
		cv_initial.put("source_name", getEditTextValue(et_source_name, 0));
		cv_initial.put("type_of_source", getSpinnerValue(type_of_source_spinner));
		cv_initial.put("lift_required", getSpinnerValue(lift_required_spinner));
		cv_initial.put("present_water_use", getSpinnerValue(present_water_use_spinner));
		cv_initial.put("source_ownership", getSpinnerValue(source_ownership_spinner));
		cv_initial.put("distance_from_community", getEditTextValue(et_distance_from_community, 1));
		cv_initial.put("round_trip_time", getEditTextValue(et_round_trip_time, 1));
		cv_initial.put("flow_measurement", getEditTextValue(et_flow_measurement, 1));
		cv_initial.put("minimum_yield", getEditTextValue(et_minimum_yield, 1));
		cv_initial.put("flow_regularity", getSpinnerValue(flow_regularity_spinner));
		cv_initial.put("settlement_above_source", getSpinnerValue(settlement_above_source_spinner));
		cv_initial.put("landslide_vulnerability", getSpinnerValue(landslide_vulnerability_spinner));
		cv_initial.put("flood_vulnerability", getSpinnerValue(flood_vulnerability_spinner));
		cv_initial.put("drought_vulnerability", getSpinnerValue(drought_vulnerability_spinner));
		cv_initial.put("affected_by_climate", getSpinnerValue(affected_by_climate_spinner));

		//system type i.e. ongoing or new
		cv_initial.put("system_type", system_type);

		// Inserts only for a new record with an empty table. Otherwise it updates by uuid, which
		// also covers a row that updateImage already inserted for an early photo.
		if (edit_mode == 0 && ExtDB.getRowCount("tbl_initial_details") == 0) {
			//when not edit mode and no data is available in initial table
			status = ExtDB.insertDataInTable(cv_initial, "tbl_initial_details");

		} else {
			//when edit mode or data already exists
			status = ExtDB.updateDataTable(cv_initial, "tbl_initial_details", uuid);

		}
		if (status) {
			// Any other value of system_type writes nothing beyond the initial row.
			switch (system_type) {
				//Condition for new system details
				case "New System": {
					cv_ongoing.put("uuid", uuid);
					cv_ongoing.put("db_name", org_db_name);//storing Database name
					cv_ongoing.put("new_project_name",getEditTextValue(et_new_project_name, 0));
					cv_ongoing.put("new_project_type",getSpinnerValue(new_project_type_spinner));
					cv_ongoing.put("new_demographic_features_sum",getEditTextValue(et_new_demographic_features_sum, 1));
					cv_ongoing.put("dpr_report_prepared",getSpinnerValue(dpr_report_prepared_spinner));
					cv_ongoing.put("cost_from_dpr",getEditTextValue(et_cost_from_dpr, 1));
					// A new system has no expenditure data, so this row gets an empty status and 0
					// expenditure.
					cv_ongoing.put("project_exp_till_2020_status","");

					cv_ongoing.put("actual_expenditure", 0);
					if (edit_mode == 0 && ExtDB.getRowCount("tbl_new_system") == 0) {
						// Before the first insert, the ongoing table is cleared. Only one system
						// row then sits alongside the initial row.
						ExtDB.emptyOngoingSysTable();
						status = ExtDB.insertDataInTable(cv_ongoing, "tbl_new_system");

					} else {
						status = ExtDB.updateDataTable(cv_ongoing, "tbl_new_system", uuid);

					}

					break;
				}

				//Condition for ongoing system details
				case "Ongoing System": {
					cv_ongoing.put("uuid", uuid);
					cv_ongoing.put("db_name", org_db_name);//storing Database name
					cv_ongoing.put("project_name",getEditTextValue(et_project_name, 0));
					cv_ongoing.put("project_type",getSpinnerValue(project_type_spinner));
					cv_ongoing.put("demographic_features_sum",getEditTextValue(et_demographic_features_sum, 1));
					cv_ongoing.put("dpr_availability",getSpinnerValue(dpr_availability_spinner));
					cv_ongoing.put("population_benefited_by_private_tap",getEditTextValue(et_population_benefited_by_private_tap, 1));
					cv_ongoing.put("treatment_plant_availability",getSpinnerValue(treatment_plant_spinner));
					cv_ongoing.put("project_cost_as_per_dpr",getEditTextValue(et_project_cost_as_per_dpr, 1));
                    cv_ongoing.put("project_start_year",getSpinnerValue(project_cost_start_year));
					cv_ongoing.put("project_exp_till_2020_status",getSpinnerValue(project_exp_till_2020_status_spinner));
					cv_ongoing.put("actual_expenditure",getEditTextValue(et_actual_expenditure, 1));
					if (edit_mode == 0 && ExtDB.getRowCount("tbl_ongoing_system") == 0) {
						// The mirror of the new-system branch: the new-system table is cleared
						// before the first ongoing insert.
						ExtDB.emptyNewSysTable();
						status = ExtDB.insertDataInTable(cv_ongoing, "tbl_ongoing_system");

					} else {
						status = ExtDB.updateDataTable(cv_ongoing, "tbl_ongoing_system", uuid);

					}

					break;
				}
			}
		}
		return status;
	}

	/**
	 * Runs the checks in a fixed order and returns false at the first failure. Each area check
	 * reopens the community section if it is collapsed, so the flagged field can be seen. The
	 * Validation helpers report their own messages.
	 */
	public boolean check_validation() {
		//checking for Spinner name=system_spinner
		boolean isSelected=!getSpinnerValue(system_spinner).equals("");
		if (!isSelected) {
			alertMessage(context, "Please select the \bSystem\b");
			return false;
		}

		isSelected = Validation.checkValidSelectedItem(province_spinner, getResources().getString(R.string.string_select0), "Please select Province");
		if (!isSelected) {
			if(ll_unserved_community.getVisibility()==View.GONE)
				showLayout(lbl_observed_location, ll_unserved_community, 0);
			return false;
		}

		isSelected = Validation.checkValidSelectedItem(district_spinner, getResources().getString(R.string.string_select0), "Please select District");
		if (!isSelected) {
			if(ll_unserved_community.getVisibility()==View.GONE)
				showLayout(lbl_observed_location, ll_unserved_community, 0);
			return false;
		}

		isSelected = Validation.checkValidSelectedItem(municipality_spinner, getResources().getString(R.string.string_select0), "Please select Municipality");
		if (!isSelected) {
			if(ll_unserved_community.getVisibility()==View.GONE)
				showLayout(lbl_observed_location, ll_unserved_community, 0);
			return false;
		}

		isSelected = Validation.hasText(ward_num_edit, "Please enter ward number");
		if (!isSelected) {
			if(ll_unserved_community.getVisibility()==View.GONE)
				showLayout(lbl_observed_location, ll_unserved_community, 0);
			return false;
		} else if (getEditTextValue(ward_num_edit, 1).equals("0")) {
			ward_num_edit.setError("Ward cannot be zero(0)");
			ward_num_edit.requestFocus();
			ward_num_edit.getParent().requestChildFocus(ward_num_edit, ward_num_edit);
			Snackbar.make(ward_num_edit, "Ward cannot be zero(0)", Snackbar.LENGTH_LONG).show();
			if(ll_unserved_community.getVisibility()==View.GONE)
				showLayout(lbl_observed_location, ll_unserved_community, 0);
			return false;
		}
		// Fails only when both points are still zero. One fixed point is enough: source "27.7"
		// with community "0.0" passes, while "0" and "0.0" fails.
		if ((getEditTextValue(latiedit2, 1).equals("0.0") || getEditTextValue(latiedit2, 1).equals("0")) &&
				(getEditTextValue(latiedit, 1).equals("0") || (getEditTextValue(latiedit, 1).equals("0.0")))) {
			alertMessage(context,"Both Source or Community GPS location cannot be empty.\nPlease wait a while till GPS gets fixed.");
			showLayout(latiedit, ll_unserved_community, 0);
			return false;
		}

		if(system_type.equals("Ongoing System")) {
			// Project cost is required only when DPR is "Yes". The listener below hides that field
			// otherwise, so no hidden field blocks saving.
			if (getSpinnerValue(dpr_availability_spinner).equals("Yes")) {
				isSelected = Validation.hasZeroValue(et_project_cost_as_per_dpr, "Project cost as per DPR cannot be empty or 0 (zero)");
				if (!isSelected) {
					if(ll_ongoing_system.getVisibility()==View.GONE)
						showLayout(lbl_ongoing_system, ll_ongoing_system, 0);
					return false;
				}
			}

			if (getSpinnerValue(project_exp_till_2020_status_spinner).equals("Yes")) {
				isSelected = Validation.hasZeroValue(et_actual_expenditure, "Actual expenditure cannot be empty or 0 (zero)");
				if (!isSelected) {
					if(ll_ongoing_system.getVisibility()==View.GONE)
						showLayout(lbl_actual_expenditure, ll_ongoing_system, 0);
					return false;
				}
			}

			//Checking the no. of population benefited by private tap must not be greater than total population.
			int total_population=Integer.parseInt(getEditTextValue(et_demographic_features_sum,1));
			int population_benefited=Integer.parseInt(getEditTextValue(et_population_benefited_by_private_tap,1));
			if (population_benefited>total_population){
				et_population_benefited_by_private_tap.requestFocus();
				et_population_benefited_by_private_tap.getParent().requestChildFocus(et_population_benefited_by_private_tap, et_population_benefited_by_private_tap);
				Snackbar.make(et_population_benefited_by_private_tap, "The population benefited by private tap cannot be greater than total population", Snackbar.LENGTH_LONG).show();
				showLayout(lbl_ongoing_system, ll_ongoing_system, 0);
				return false;
			}

		}

		if(system_type.equals("New System")) {
			// Same rule for new systems: the cost from DPR is required only when the report is
			// marked "Yes".
			if (getSpinnerValue(dpr_report_prepared_spinner).equals("Yes")) {
				isSelected = Validation.hasZeroValue(et_cost_from_dpr, "Cost from DPR cannot be empty or 0 (zero)");
				if (!isSelected) {
					if(ll_new_system.getVisibility()==View.GONE)
						showLayout(lbl_new_system, ll_new_system, 0);
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Requests GPS fixes only when fine or coarse location permission is already granted. Without
	 * it nothing happens, and no permission prompt is shown here. Every call registers the same
	 * MyLocationListener again, which writes to whichever fields gps_target selects at that
	 * moment; onDestroy removes it.
	 */
	public void locationmanager() {
		locationManager = (LocationManager)
				this.getSystemService(LOCATION_SERVICE);
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			if (locationListener == null)
				locationListener = new MyLocationListener();
		    locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    MINIMUM_TIME_BETWEEN_UPDATES,
                    MINIMUM_DISTANCE_CHANGE_FOR_UPDATES,
                    locationListener
            );
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (locationListener != null)
			locationManager.removeUpdates(locationListener);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// "00" is used when no user id is stored. A user_mun of "0" means no assigned
		// municipality, so the area spinners stay free to choose.
		user_id = prefs.getString("user_id", "00");
		user_mun=prefs.getString("user_mun","0");
		Intent intent_recieved = getIntent();
		edit_mode=intent_recieved.getIntExtra("edit",0);
		uuid=intent_recieved.getStringExtra("uuid");
		db_name=intent_recieved.getStringExtra("db_name");
		org_db_name=db_name;
		if(edit_mode==1){
		    // Edit-mode names with a "U_" prefix are stored without it. For example,
		    // "U_NUC_K12_x_07" gives org_db_name "NUC_K12_x_07", while db_name keeps the prefix
		    // for exportDB.
		    if(db_name.substring(0,2).equals("U_")){
		        org_db_name=db_name.substring(2);
            }
		    else{
		        org_db_name=db_name;
            }
        }


		unique_code=intent_recieved.getStringExtra("unique_code");
		// init must run before loadProvince and before the listeners below, since both need the
		// bound views.
		init();
		loadProvince();

		give_source_location.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
                // In edit mode, a stored source latitude above zero locks the source point. A new
                // record is never locked here.
                if(edit_mode==1&&InitialList.size()>0&&InitialList.get(0).getLatitude()>0){
                    alertMessage(context,"Source GPS Location cannot be edited.");
                    return;
                }

				// gps_target is set before updates are requested, so the next fix fills the source
				// fields.
				gps_target = 1;
				note_for_wait.setVisibility(View.VISIBLE);
				locationmanager();

			}
		});

		give_community_location.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                if(edit_mode==1&&InitialList.size()>0&&InitialList.get(0).getCommunity_latitude()>0){
                    alertMessage(context,"Community GPS Location cannot be edited.");
                    return;
                }
				// Same pattern for the community point, which fills the second set of coordinate
				// fields.
				gps_target = 2;
				note_for_wait_2.setVisibility(View.VISIBLE);
				locationmanager();
			}
		});

		system_spinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
					                           View view, int position, long id) {

						// Stores the selected text in system_type, which check_validation and
						// save_details branch on. The placeholder or any other value hides all
						// three sections.
						system_type = getSpinnerValue(system_spinner);
						switch (system_type) {
							case "Ongoing System": {
								showLayout(lbl_observed_location, ll_unserved_community, 0);
								showLayout(lbl_ongoing_system, ll_ongoing_system, 0);
								hideLayout(lbl_new_system, ll_new_system, 0);
								break;
							}
							case "New System": {
								showLayout(lbl_observed_location, ll_unserved_community, 0);
								showLayout(lbl_new_system, ll_new_system, 0);
								hideLayout(lbl_ongoing_system, ll_ongoing_system, 0);
								break;
							}
							default: {
								hideLayout(lbl_observed_location, ll_unserved_community, 0);
								hideLayout(lbl_ongoing_system, ll_ongoing_system, 0);
								hideLayout(lbl_new_system, ll_new_system, 0);
								break;
							}
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						// do nothing here.
					}
				});

		dpr_availability_spinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
					                           View view, int position, long id) {

						// A hidden cost field also has its error cleared, so no stale marker stays
						// on an invisible view.
						String spinnerValue = getSpinnerValue(dpr_availability_spinner);
						if (spinnerValue.equals("Yes")) {
                            lbl_project_cost_as_per_dpr.setVisibility(View.VISIBLE);
                            et_project_cost_as_per_dpr.setVisibility(View.VISIBLE);
						} else {
                            lbl_project_cost_as_per_dpr.setVisibility(View.GONE);
                            et_project_cost_as_per_dpr.setVisibility(View.GONE);
                            setEditTextErrorNull(et_project_cost_as_per_dpr);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						// do nothing here.
					}
				});
		dpr_report_prepared_spinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
					                           View view, int position, long id) {

						String spinnerValue = getSpinnerValue(dpr_report_prepared_spinner);
						if (spinnerValue.equals("Yes")) {
                            lbl_cost_from_dpr.setVisibility(View.VISIBLE);
                            et_cost_from_dpr.setVisibility(View.VISIBLE);
						} else {
                            lbl_cost_from_dpr.setVisibility(View.GONE);
                            et_cost_from_dpr.setVisibility(View.GONE);
                            setEditTextErrorNull(et_cost_from_dpr);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						// do nothing here.
					}
				});
		project_exp_till_2020_status_spinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
					                           View view, int position, long id) {

						String spinnerValue = getSpinnerValue(project_exp_till_2020_status_spinner);
						if (spinnerValue.equals("Yes")) {
                            lbl_actual_expenditure.setVisibility(View.VISIBLE);
                            et_actual_expenditure.setVisibility(View.VISIBLE);
						} else {
                            lbl_actual_expenditure.setVisibility(View.GONE);
                            et_actual_expenditure.setVisibility(View.GONE);
                            setEditTextErrorNull(et_actual_expenditure);

						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						// do nothing here.
					}
				});

		unserved_photo_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // An empty content description means no photo yet, so the tap starts the camera.
                // Otherwise it opens the viewer, which can delete the photo and reset the
                // description.
                if (unserved_photo_1.getContentDescription().toString().equals("")) {
                    open("unserved_photo_1");
                } else {
                    showImage("unserved_photo_1");
                }

			}
		});
		unserved_photo_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if (unserved_photo_2.getContentDescription().toString().equals("")) {
                    open("unserved_photo_2");
                } else {
                    showImage("unserved_photo_2");
                }

			}
		});

		potential_photo_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (potential_photo_1.getContentDescription().toString().equals("")) {
					open("potential_photo_1");
				} else {
					showImage("potential_photo_1");
				}

			}
		});
		potential_photo_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (potential_photo_2.getContentDescription().toString().equals("")) {
					open("potential_photo_2");
				} else {
					showImage("potential_photo_2");
				}

			}
		});

		btn_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Runs validation, save and export in order. exportDB receives db_name, which in
				// edit mode still holds any "U_" prefix, while the rows carry org_db_name. On
				// success the screen finishes and MenuActivity opens.
				if (check_validation()) {
                    if (save_details()) {
						exportDB(db_name);
						Snackbar.make(btn_save, "Saved Successfully", Snackbar.LENGTH_SHORT).show();
						Intent i = new Intent(MainActivity.this, MenuActivity.class);
						finish();
						startActivity(i);
					} else {
						Snackbar.make(btn_save, "Not Saved", Snackbar.LENGTH_SHORT).show();
					}
				}
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
				alertDialogBuilder.setTitle("Alert!!");
				alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
				alertDialogBuilder.setMessage("के तपाईं पक्का यो पृष्ठ छोड्न चाहनुहुन्छ?\nनोट : कुनै पनि परिवर्तन गरिएको छ भने SAVE हुने छैन । कुनै पनि परिवर्तन सुरक्षित गर्न SAVE बटन प्रेस गर्नुहोस ।\n(Are you sure you want to leave this page?\nNote: Any changes done will be discarded. Press Cancel and Save to continue and save changes.)");
				alertDialogBuilder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Intent i = new Intent(MainActivity.this, MenuActivity.class);
								startActivity(i);
								finish();
							}
						});

				alertDialogBuilder.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
							                    int which) {
								dialog.dismiss();
							}
						});

				alertDialogBuilder.show();
			}
		});


		province_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Takes the text before "--", so "3--Name" gives "3". The placeholder has no "--",
				// so the whole placeholder text becomes pcode, and check_validation then rejects
				// that selection.
				pcode = province_spinner.getSelectedItem().toString().split("--")[0];
				// Reloads districts only when the province really changed. Otherwise a repeated
				// selection would reset the district list.
				if (!last_pcode.equals(pcode)) {
					last_pcode = pcode;
					loadDistrict();
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		district_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Same parsing and change check for the district, which drives the municipality
				// list.
				dcode = district_spinner.getSelectedItem().toString().trim().split("--")[0];
				if (!last_dcode.equals(dcode)) {
					last_dcode = dcode;
					loadMunicipality();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		municipality_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The municipality has no child list, so its code is just stored for save_details.
				mcode = municipality_spinner.getSelectedItem().toString().trim().split("--")[0];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// Runs after all listeners are attached, so the selections made by setItemValues reach
		// them and set system_type. A new record starts GPS right away with gps_target 0: those
		// fixes fill no coordinates but set the visit date and dateTime, which save_details needs.
		if (edit_mode == 1) {
			setItemValues();
		} else {
			locationmanager();
			// A user tied to a municipality gets its province, district and municipality
			// preselected and locked.
			if (!user_mun.equals("0")) {
				MunicipalityModel municipalityModel = IntDB.getFromMunCode(user_mun);
				if (municipalityModel != null) {
					municipalityName = municipalityModel.getMun_name();
					pcode = municipalityModel.getProvince_code();
					dcode = municipalityModel.getDistrict_code();
					last_pcode = pcode;
					last_dcode = dcode;
					loadDistrict();
					DistrictsModel districtsModel = IntDB.getDistrictNameFromDcode(dcode);
					if (districtsModel != null) {
						districtName = districtsModel.getDistrict_name();
					}
					loadMunicipality();
				}
				setSpinnerContain(pcode, province_spinner);
				province_spinner.setEnabled(false);
				setSpinnerContain(dcode, district_spinner);
				district_spinner.setEnabled(false);
				setSpinnerContain(user_mun, municipality_spinner);
				municipality_spinner.setEnabled(false);
			}
		}
	}

	/**
	 * Shows a stored photo full size. The bare photo name selects a column of InitialList row 0,
	 * so InitialList must hold a row. An unknown name shows the camera icon re-encoded at quality
	 * 40. Bytes that do not decode leave the dialog without an image. Delete hands over to
	 * deleteImage.
	 */
	private void showImage(String photo_name) {
		LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
		View promptView = layoutInflater.inflate(R.layout.view_full_image, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setView(promptView);
		ImageView img = promptView.findViewById(R.id.iv_view_image);
		byte[] image_bytes=null;

		Bitmap bmp;
		switch (photo_name) {
			case "unserved_photo_1":
                image_bytes = InitialList.get(0).getUnserved_photo_1();
				break;
			case "unserved_photo_2":
                image_bytes = InitialList.get(0).getUnserved_photo_2();
				break;

			case "potential_photo_1":
				image_bytes = InitialList.get(0).getPotential_photo_1();
				break;
			case "potential_photo_2":
				image_bytes = InitialList.get(0).getPotential_photo_2();
				break;

			default:
                Bitmap placeholder = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_cam)).getBitmap();

                ByteArrayOutputStream stream = new ByteArrayOutputStream();

                placeholder.compress(Bitmap.CompressFormat.JPEG, 40, stream);

                image_bytes = stream.toByteArray();
				break;


		}
        bmp = BitmapFactory.decodeByteArray(image_bytes, 0, image_bytes.length);

        if(bmp!=null) {
            BitmapDrawable bitmapDrawable=new BitmapDrawable(getResources(),bmp);
            Log.i("TakeImage","SizeInImageVideo: "+bmp.getByteCount());
            img.setImageDrawable(bitmapDrawable);
        }
		alertDialogBuilder.setCancelable(true);

		alertDialogBuilder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialogBuilder.setNegativeButton("Delete", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteImage(photo_name);
				Toast.makeText(getApplicationContext(), "Record Deleted...", Toast.LENGTH_SHORT).show();
			}
		});
		alertDialogBuilder.show();

	}

	/**
	 * Sets the photo column to null for the current uuid. The view is reset only when the update
	 * succeeds: the camera icon returns and the description is emptied, so the next tap captures
	 * again.
	 */
	private void deleteImage(String photo_name) {
		ContentValues cv = new ContentValues();

		switch (photo_name) {

			case "unserved_photo_1":
				cv.putNull("unserved_photo_1");
				break;
			case "unserved_photo_2":
				cv.putNull("unserved_photo_2");
				break;
			case "potential_photo_1":
				cv.putNull("potential_photo_1");
				break;
			case "potential_photo_2":
				cv.putNull("potential_photo_2");
				break;
		}

		boolean status = ExtDB.updateDataTable(cv, "tbl_initial_details", uuid);
		if (status) {
			switch (photo_name) {

				case "unserved_photo_1":
					unserved_photo_1.setImageDrawable(getResources().getDrawable(R.drawable.ic_cam));
					unserved_photo_1.setContentDescription("");
					break;
				case "unserved_photo_2":
					unserved_photo_2.setImageDrawable(getResources().getDrawable(R.drawable.ic_cam));
					unserved_photo_2.setContentDescription("");
					break;
				case "potential_photo_1":
					potential_photo_1.setImageDrawable(getResources().getDrawable(R.drawable.ic_cam));
					potential_photo_1.setContentDescription("");
					break;
				case "potential_photo_2":
					potential_photo_2.setImageDrawable(getResources().getDrawable(R.drawable.ic_cam));
					potential_photo_2.setContentDescription("");
					break;
			}
		}
	}


	/**
	 * Stores only non-empty values, so onRestoreInstanceState can tell present from absent with
	 * containsKey. The district and municipality names stored are the full "code--name" spinner
	 * texts.
	 */
	@Override
	public void onSaveInstanceState(@NonNull final Bundle outstate) {
		super.onSaveInstanceState(outstate);
		outstate.putInt("edit",edit_mode);
		if(uuid!=null&&!uuid.equals("")){
			outstate.putString("uuid", uuid);
		}
		if (dateTime != null) {
			outstate.putSerializable("dateTime", dateTime);
		}
		// Saved for the case where the activity is recreated while the camera app is open, so the
		// result can still be matched to its file.
		if (MainActivity.imageUri != null) {
			outstate.putParcelable("imageUri", MainActivity.imageUri);
		}
		if (!file_name_to_save.equals("")) {
			outstate.putString("fileName", file_name_to_save);
		}
		if (!pcode.equals("")) {
			outstate.putString("province_code", pcode);
		}
		if (!dcode.equals("")) {
			outstate.putString("district_code", dcode);
		}
        if(!mcode.equals("")){
            outstate.putString("muni_code", mcode);
        }
		districtName = district_spinner.getSelectedItem().toString().trim();
        if(districtName!=null){
            outstate.putString("district_name", districtName);
        }
		municipalityName = municipality_spinner.getSelectedItem().toString().trim();
        if(municipalityName!=null){
            outstate.putString("muni_name", municipalityName);
        }

	}


	/**
	 * Fills only fields that are still empty, so values already set in onCreate win over the
	 * bundle. It then reloads the child lists, reselects district and municipality, and shows the
	 * stored photos again.
	 */
	@Override
	public void onRestoreInstanceState(@NonNull final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {

				if (savedInstanceState.containsKey("imageUri")) {
					if(imageUri==null)
					imageUri = savedInstanceState.getParcelable("imageUri");
				}
				if (savedInstanceState.containsKey("fileName")) {
					if (file_name_to_save.equals(""))
						file_name_to_save = savedInstanceState.getString("fileName");
				}

				if(savedInstanceState.containsKey("uuid")){
				    if(uuid.equals("")){
				        uuid=savedInstanceState.getString("uuid");
                    }
                }

				if (savedInstanceState.containsKey("dateTime")) {
				    if(dateTime==null)
					dateTime = (Date) savedInstanceState.getSerializable("dateTime");
				}


				if (savedInstanceState.containsKey("province_code")) {
					if (pcode.equals(""))
						pcode = savedInstanceState.getString("province_code");
					loadDistrict();
				}
				if (savedInstanceState.containsKey("district_code")) {
					if (dcode.equals(""))
						dcode = savedInstanceState.getString("district_code");

					loadMunicipality();
				}
				if (savedInstanceState.containsKey("muni_code")) {
                    if (mcode.equals("")) mcode = savedInstanceState.getString("muni_code");
                }
			if (savedInstanceState.containsKey("district_name")) {
				if (districtName.equals("")) districtName = savedInstanceState.getString("district_name");
			}
			if (savedInstanceState.containsKey("muni_name")) {
				if (municipalityName.equals(""))
					municipalityName = savedInstanceState.getString("muni_name");
			}

			// The last codes are synced before the spinners are reselected, so the listeners do
			// not reload the lists just rebuilt here.
			last_pcode=pcode;
			last_dcode=dcode;
			setSpinnerContain(dcode, district_spinner);
			setSpinnerContain(mcode, municipality_spinner);
            // A new record may have no InitialList yet. The photos are then read by uuid, and
            // setImages skips empty columns.
            if(InitialList==null){
                InitialList=ExtDB.getInitialSysImages(uuid);
            }
			if(InitialList!=null&&InitialList.size()!=0){
				setImages("unserved_photo_1.jpg",InitialList.get(0).getUnserved_photo_1());
				setImages("unserved_photo_2.jpg",InitialList.get(0).getUnserved_photo_2());
				setImages("potential_photo_1.jpg",InitialList.get(0).getPotential_photo_1());
				setImages("potential_photo_2.jpg",InitialList.get(0).getPotential_photo_2());
            }
		}
	}

	/**
	 * Receives GPS fixes. A mocked fix only shows a warning; any other fix is formatted and
	 * written into the coordinate set chosen by gps_target.
	 */
	public class MyLocationListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            String dateFormatPattern = "yyyy/MM/dd";
            if (checkMockLocation(context, location)) {
                try {
                    Snackbar.make(latiedit, "Mock locaton cannot be used.", Snackbar.LENGTH_LONG).show();
                } catch (WindowManager.BadTokenException e) {
                    Log.e("Mock Detected Exception", "कृपया Mock location प्रयोग नगर्नुहोला !");
                }
            } else {

                String latti = Double.toString(
                        location.getLatitude());
                String longi = Double.toString(location
                        .getLongitude());
				double accuracy = location.getAccuracy();
				// For example, an accuracy of 4.56789 formats to "4.568" and is shown as "4.568
				// m". An accuracy of 5.0 formats to "5", and Double.toString turns that back into
				// "5.0 m".
				// Written with US symbols, so Double.parseDouble reads it on any device locale.
				DecimalFormat dec = new DecimalFormat("##.###", DecimalFormatSymbols.getInstance(Locale.US)); //3 digit number after decimal
				String accuracy_strng = dec.format(accuracy);
				accuracy_strng = Double.toString(Double.parseDouble(accuracy_strng)) + " m";
				double altitude = location.getAltitude();
				// The pattern limits only the fraction digits. 1300.456 becomes "1300.46", and
				// 1300 becomes "1300", which Double.toString turns into "1300.0".
				DecimalFormat decimalFormat=new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));//2 digit number after decimal
				String alt_string=decimalFormat.format(altitude);
				alt_string = Double.toString(Double.parseDouble(alt_string));
				// Both waiting notes are hidden here, whichever target the fix went to.
				note_for_wait.setVisibility(View.GONE);
				note_for_wait_2.setVisibility(View.GONE);
				if (gps_target == 1) {
					latiedit.setText(latti);
					longiedit.setText(longi);
					ele.setText(alt_string);
					acc.setText(accuracy_strng);
				}
				if (gps_target == 2) {
					latiedit2.setText(latti);
					longiedit2.setText(longi);
					ele2.setText(alt_string);
					acc2.setText(accuracy_strng);
				}

                String date_ = getEditTextValue(visit_date, 0);
                // Only the first fix with an empty visit date sets it and dateTime; later fixes
                // leave both alone. In edit mode setItemValues has already filled the date, so it
                // is kept.
                if (date_.equals("")) {
                    SimpleDateFormat format = new SimpleDateFormat(dateFormatPattern);
					// A fixed +05:45 offset makes the date independent of the device time zone.
					format.setTimeZone(TimeZone.getTimeZone("GMT+5:45"));//fixed GMT+5:45 time zone
					dateTime = new Date(location.getTime());
					String gpstime = format.format(dateTime);    //formatting timestamp
					visit_date.setText(gpstime);
				}

			}
		}

		@Override
		public void onStatusChanged(String s, int i, Bundle bundle) {
		}

		@Override
		public void onProviderEnabled(String s) {
		}

		/**
		 * Shown when GPS is switched off while updates are requested. The listener stays
		 * registered, so fixes resume once GPS is enabled.
		 */
		@Override
		public void onProviderDisabled(String s) {
			Snackbar.make(latiedit, "Please enable your location--" +
					"\n> Go to Settings\n" +
					"> Location Services\n" +
					"> Enable (Access to my location) and (Use GPS satellites).", Snackbar.LENGTH_LONG).show();
		}
	}

	/**
	 * The first press only warns. The second sends the whole task to the background without
	 * finishing this screen, then resets the count. Nothing else resets it, so a press made any
	 * time after the warning counts as the second.
	 */
	@Override
	public void onBackPressed() {

		if (backpress_count == 0) {
			Toast.makeText(this, "Press back again to exit", Toast.LENGTH_LONG).show();
			backpress_count = 1;
		} else if (backpress_count == 1) {
			moveTaskToBack(true);
			backpress_count = 0;

		}
	}
}
