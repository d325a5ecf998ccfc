/*
 * Plain mutable record for one municipality: an int id and four strings for the name and codes,
 * each read or written through a getter or setter that uses the public field directly, with
 * defaults of 0 and empty strings.
 */
package np.com.softwel.nwash_uns.models;

public class MunicipalityModel {
    public int id = 0;
    public String mun_name = "";
    /**
     * Named mun_code here, while InitialModel uses muni_code.
     */
    public String mun_code = "";
    public String province_code = "";
    public String district_code = "";

    public String getDistrict_code() {
        return district_code;
    }

    public int getId() {
        return id;
    }

    public String getMun_code() {
        return mun_code;
    }

    public String getMun_name() {
        return mun_name;
    }

    public String getProvince_code() {
        return province_code;
    }

    public void setDistrict_code(String district_code) {
        this.district_code = district_code;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMun_code(String mun_code) {
        this.mun_code = mun_code;
    }

    public void setMun_name(String mun_name) {
        this.mun_name = mun_name;
    }

    public void setProvince_code(String province_code) {
        this.province_code = province_code;
    }
}
