/*
 * Holds one survey record as a flat set of public fields, each with a getter and setter that read
 * or store the field directly, with no checking or conversion. Counts and distances are strings
 * that default to "0". Text answers are strings that default to empty, coordinates are doubles
 * that default to 0, and photos are byte arrays that start at length 0. There are two separate
 * coordinate triples, one plain and one prefixed community_, and nothing links them. Every field
 * is public, so callers can skip the setters, and both paths give the same result.
 */
package np.com.softwel.nwash_uns.models;

public class InitialModel {
    /**
     * Starts at 0, and nothing in this class assigns another value, so a record that was never
     * given an id reports 0.
     */
    public int id = 0;
    /**
     * uuid and db_name are the same field pair that NewSystemModel, OngoingSystemModel and
     * PhotosModel carry; both start empty, not null.
     */
    public String uuid = "";
    public String db_name = "";
    /**
     * Kept as free text; no date format is checked or parsed here, so any string, including an
     * empty one, is accepted.
     */
    public String visit_date = "";
    /**
     * The three area codes are plain strings, and nothing checks that the district belongs to the
     * province or the municipality code to the district.
     */
    public String province_code = "";
    public String district_code = "";
    public String muni_code = "";
    public String community_name = "";
    /**
     * Household counts are strings starting at "0", not ints, so any text is stored as given. Code
     * that adds them must parse each one: Integer.parseInt throws NumberFormatException for an
     * empty or non-numeric value, while the default "0" parses to 0.
     */
    public String total_hh = "0";
    public String b_c_hh = "0";
    public String janajati_hh = "0";
    public String dalit_hh = "0";
    public String madesi_hh = "0";
    public String obc_hh = "0";
    public String women_headed_hh = "0";
    /**
     * Answer fields start empty, so an unanswered item reads as "" rather than null unless a
     * setter is given null.
     */
    public String present_source = "";
    public String time_to_fetch_water = "";
    public String treatment_to_collected_water = "";
    /**
     * Calling getBytes on an empty string returns a new zero-length array, so each photo field
     * starts non-null with length 0, and no two instances share the same initial array.
     */
    public byte[] unserved_photo_1 = "".getBytes();
    public byte[] unserved_photo_2 = "".getBytes();
    /**
     * Point coordinates default to 0.0, which cannot be told apart from a real reading of 0; they
     * are stored apart from the community_ coordinates further down.
     */
    public double latitude = 0;
    public double longitude = 0;
    public double elevation = 0;
    public String point_description = "";
    public String source_name = "";
    public String type_of_source = "";
    public String lift_required = "";
    public String present_water_use = "";
    public String source_ownership = "";
    /**
     * Unlike the other answers in this block, this one starts at "0" rather than empty, so it
     * parses as a number by default.
     */
    public String distance_from_community = "0";
    public String round_trip_time = "";
    public String flow_measurement = "";
    public String minimum_yield = "";
    public String flow_regularity = "";
    public String water_quality = "";
    public String settlement_above_source = "";
    public String landslide_vulnerability = "";
    public String flood_vulnerability = "";
    public String drought_vulnerability = "";
    public String affected_by_climate = "";
    /**
     * Second coordinate triple, stored apart from latitude, longitude and elevation; setting one
     * triple leaves the other unchanged.
     */
    public double community_latitude = 0;
    public double community_longitude = 0;
    public double community_elevation = 0;
    /**
     * Same zero-length default as the unserved photo arrays above.
     */
    public byte[] potential_photo_1 = "".getBytes();
    public byte[] potential_photo_2 = "".getBytes();
    public String system_type = "";
    /**
     * Ward is a string that defaults to "0", so a leading zero or a non-numeric ward is kept as
     * typed.
     */
    public String ward = "0";

    public String getAffected_by_climate() {
        return affected_by_climate;
    }

    public String getB_c_hh() {
        return b_c_hh;
    }

    public double getCommunity_elevation() {
        return community_elevation;
    }

    public double getCommunity_latitude() {
        return community_latitude;
    }

    public double getCommunity_longitude() {
        return community_longitude;
    }

    public String getCommunity_name() {
        return community_name;
    }

    public String getDalit_hh() {
        return dalit_hh;
    }

    public String getDb_name() {
        return db_name;
    }

    public String getDistance_from_community() {
        return distance_from_community;
    }

    public String getDistrict_code() {
        return district_code;
    }

    public String getDrought_vulnerability() {
        return drought_vulnerability;
    }

    public double getElevation() {
        return elevation;
    }

    public String getFlood_vulnerability() {
        return flood_vulnerability;
    }

    public String getFlow_measurement() {
        return flow_measurement;
    }

    public String getFlow_regularity() {
        return flow_regularity;
    }

    public int getId() {
        return id;
    }

    public String getJanajati_hh() {
        return janajati_hh;
    }

    public String getLandslide_vulnerability() {
        return landslide_vulnerability;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLift_required() {
        return lift_required;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getMadesi_hh() {
        return madesi_hh;
    }

    public String getMinimum_yield() {
        return minimum_yield;
    }

    public String getMuni_code() {
        return muni_code;
    }

    public String getObc_hh() {
        return obc_hh;
    }

    public String getPoint_description() {
        return point_description;
    }

    /**
     * Returns the stored array itself, not a copy, so changes a caller makes to its bytes are seen
     * by this model.
     */
    public byte[] getPotential_photo_1() {
        return potential_photo_1;
    }

    public byte[] getPotential_photo_2() {
        return potential_photo_2;
    }

    public String getPresent_source() {
        return present_source;
    }

    public String getPresent_water_use() {
        return present_water_use;
    }

    public String getProvince_code() {
        return province_code;
    }

    public String getRound_trip_time() {
        return round_trip_time;
    }

    public String getSettlement_above_source() {
        return settlement_above_source;
    }

    public String getSource_name() {
        return source_name;
    }

    public String getSource_ownership() {
        return source_ownership;
    }

    public String getSystem_type() {
        return system_type;
    }

    public String getTime_to_fetch_water() {
        return time_to_fetch_water;
    }

    public String getTotal_hh() {
        return total_hh;
    }

    public String getTreatment_to_collected_water() {
        return treatment_to_collected_water;
    }

    public String getType_of_source() {
        return type_of_source;
    }

    /**
     * Same as the other photo getters: the field's array reference is handed out directly.
     */
    public byte[] getUnserved_photo_1() {
        return unserved_photo_1;
    }

    public byte[] getUnserved_photo_2() {
        return unserved_photo_2;
    }

    public String getUuid() {
        return uuid;
    }

    public String getVisit_date() {
        return visit_date;
    }

    public String getWard() {
        return ward;
    }

    public String getWater_quality() {
        return water_quality;
    }

    public String getWomen_headed_hh() {
        return women_headed_hh;
    }

    public void setAffected_by_climate(String affected_by_climate) {
        this.affected_by_climate = affected_by_climate;
    }

    public void setB_c_hh(String b_c_hh) {
        this.b_c_hh = b_c_hh;
    }

    public void setCommunity_elevation(double community_elevation) {
        this.community_elevation = community_elevation;
    }

    public void setCommunity_latitude(double community_latitude) {
        this.community_latitude = community_latitude;
    }

    public void setCommunity_longitude(double community_longitude) {
        this.community_longitude = community_longitude;
    }

    public void setCommunity_name(String community_name) {
        this.community_name = community_name;
    }

    public void setDalit_hh(String dalit_hh) {
        this.dalit_hh = dalit_hh;
    }

    public void setDb_name(String db_name) {
        this.db_name = db_name;
    }

    public void setDistance_from_community(String distance_from_community) {
        this.distance_from_community = distance_from_community;
    }

    public void setDistrict_code(String district_code) {
        this.district_code = district_code;
    }

    public void setDrought_vulnerability(String drought_vulnerability) {
        this.drought_vulnerability = drought_vulnerability;
    }

    /**
     * No range check; any double, including NaN or a negative value, is stored.
     */
    public void setElevation(double elevation) {
        this.elevation = elevation;
    }

    public void setFlood_vulnerability(String flood_vulnerability) {
        this.flood_vulnerability = flood_vulnerability;
    }

    public void setFlow_measurement(String flow_measurement) {
        this.flow_measurement = flow_measurement;
    }

    public void setFlow_regularity(String flow_regularity) {
        this.flow_regularity = flow_regularity;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setJanajati_hh(String janajati_hh) {
        this.janajati_hh = janajati_hh;
    }

    public void setLandslide_vulnerability(String landslide_vulnerability) {
        this.landslide_vulnerability = landslide_vulnerability;
    }

    /**
     * Stores the value without checking that it lies between -90 and 90.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLift_required(String lift_required) {
        this.lift_required = lift_required;
    }

    /**
     * Likewise not checked against the -180 to 180 range.
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMadesi_hh(String madesi_hh) {
        this.madesi_hh = madesi_hh;
    }

    public void setMinimum_yield(String minimum_yield) {
        this.minimum_yield = minimum_yield;
    }

    public void setMuni_code(String muni_code) {
        this.muni_code = muni_code;
    }

    public void setObc_hh(String obc_hh) {
        this.obc_hh = obc_hh;
    }

    public void setPoint_description(String point_description) {
        this.point_description = point_description;
    }

    /**
     * Keeps the caller's array reference; passing null replaces the non-null default, so later
     * readers must handle null.
     */
    public void setPotential_photo_1(byte[] potential_photo_1) {
        this.potential_photo_1 = potential_photo_1;
    }

    public void setPotential_photo_2(byte[] potential_photo_2) {
        this.potential_photo_2 = potential_photo_2;
    }

    public void setPresent_source(String present_source) {
        this.present_source = present_source;
    }

    public void setPresent_water_use(String present_water_use) {
        this.present_water_use = present_water_use;
    }

    public void setProvince_code(String province_code) {
        this.province_code = province_code;
    }

    public void setRound_trip_time(String round_trip_time) {
        this.round_trip_time = round_trip_time;
    }

    public void setSettlement_above_source(String settlement_above_source) {
        this.settlement_above_source = settlement_above_source;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }

    public void setSource_ownership(String source_ownership) {
        this.source_ownership = source_ownership;
    }

    public void setSystem_type(String system_type) {
        this.system_type = system_type;
    }

    public void setTime_to_fetch_water(String time_to_fetch_water) {
        this.time_to_fetch_water = time_to_fetch_water;
    }

    /**
     * Stored as given; nothing here compares it with the separate household counts such as
     * dalit_hh or obc_hh.
     */
    public void setTotal_hh(String total_hh) {
        this.total_hh = total_hh;
    }

    public void setTreatment_to_collected_water(String treatment_to_collected_water) {
        this.treatment_to_collected_water = treatment_to_collected_water;
    }

    public void setType_of_source(String type_of_source) {
        this.type_of_source = type_of_source;
    }

    /**
     * Stores the passed array directly, so the caller and this model share one buffer afterwards.
     */
    public void setUnserved_photo_1(byte[] unserved_photo_1) {
        this.unserved_photo_1 = unserved_photo_1;
    }

    public void setUnserved_photo_2(byte[] unserved_photo_2) {
        this.unserved_photo_2 = unserved_photo_2;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVisit_date(String visit_date) {
        this.visit_date = visit_date;
    }

    /**
     * Accepts any string, including null or empty, and overwrites the "0" default.
     */
    public void setWard(String ward) {
        this.ward = ward;
    }

    public void setWater_quality(String water_quality) {
        this.water_quality = water_quality;
    }

    public void setWomen_headed_hh(String women_headed_hh) {
        this.women_headed_hh = women_headed_hh;
    }
}
