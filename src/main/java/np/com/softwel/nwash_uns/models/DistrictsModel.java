/*
 * Plain mutable record for one district row: an int id and three String codes or names, each with
 * a getter and setter that read or write the public field directly. Defaults are 0 and empty
 * strings, so no field starts null.
 */
package np.com.softwel.nwash_uns.models;

public class DistrictsModel {
    public int id = 0;
    public String district_code = "";
    public String district_name = "";
    public String province_code = "";

    public String getDistrict_code() {
        return district_code;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public int getId() {
        return id;
    }

    public String getProvince_code() {
        return province_code;
    }

    public void setDistrict_code(String district_code) {
        this.district_code = district_code;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setProvince_code(String province_code) {
        this.province_code = province_code;
    }
}
