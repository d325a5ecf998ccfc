/*
 * Mutable record for one province, with equality based on its name and code.
 */
package np.com.softwel.nwash_uns.models;

public class ProvinceModel {
    public int id = 0;
    public String province_name = "";
    public String province_code = "";

    public ProvinceModel() {
    }

    /**
     * Equal only when the other object is a ProvinceModel whose name and code both match by
     * String.equals; id is ignored, so models with ids 1 and 2 but the same name and code are
     * equal. A null name on the argument throws NullPointerException, as does a null code once the
     * names match.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ProvinceModel) {
            ProvinceModel province = (ProvinceModel) obj;
            if (province.getProvince_name().equals(this.province_name) &&
                    province.getProvince_code().equals(this.province_code)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    public int getId() {
        return id;
    }

    public String getProvince_code() {
        return province_code;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setProvince_code(String province_code) {
        this.province_code = province_code;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public ProvinceModel(String province_name, String province_code) {
        this.province_name = province_name;
        this.province_code = province_code;
    }
}
