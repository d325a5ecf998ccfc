/*
 * Mutable record for one new project entry, tied to other records only by the uuid and db_name
 * strings it shares with them; its getters and setters read and write the public fields directly,
 * without conversion.
 */
package np.com.softwel.nwash_uns.models;

public class NewSystemModel {
    public int id = 0;
    public String uuid = "";
    public String db_name = "";
    public String new_project_name = "";
    public String new_project_type = "";
    /**
     * This sum and the money fields below are strings that start at "0", so they hold whatever
     * text is set and must be parsed by any code that does arithmetic on them; an empty string
     * makes Integer.parseInt or Double.parseDouble throw.
     */
    public String new_demographic_features_sum = "0";
    /**
     * Free-text field that starts empty; no set of allowed values is enforced here.
     */
    public String dpr_report_prepared = "";
    public String cost_from_dpr = "0";
    /**
     * Starts empty, unlike the numeric fields around it, which start at "0".
     */
    public String project_exp_till_2020_status = "";
    public String actual_expenditure = "0";

    public String getActual_expenditure() {
        return actual_expenditure;
    }

    public String getCost_from_dpr() {
        return cost_from_dpr;
    }

    public String getDb_name() {
        return db_name;
    }

    public String getDpr_report_prepared() {
        return dpr_report_prepared;
    }

    public int getId() {
        return id;
    }

    public String getNew_demographic_features_sum() {
        return new_demographic_features_sum;
    }

    public String getNew_project_name() {
        return new_project_name;
    }

    public String getNew_project_type() {
        return new_project_type;
    }

    public String getProject_exp_till_2020_status() {
        return project_exp_till_2020_status;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Stored as given; nothing relates it to cost_from_dpr.
     */
    public void setActual_expenditure(String actual_expenditure) {
        this.actual_expenditure = actual_expenditure;
    }

    public void setCost_from_dpr(String cost_from_dpr) {
        this.cost_from_dpr = cost_from_dpr;
    }

    public void setDb_name(String db_name) {
        this.db_name = db_name;
    }

    public void setDpr_report_prepared(String dpr_report_prepared) {
        this.dpr_report_prepared = dpr_report_prepared;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNew_demographic_features_sum(String new_demographic_features_sum) {
        this.new_demographic_features_sum = new_demographic_features_sum;
    }

    public void setNew_project_name(String new_project_name) {
        this.new_project_name = new_project_name;
    }

    public void setNew_project_type(String new_project_type) {
        this.new_project_type = new_project_type;
    }

    public void setProject_exp_till_2020_status(String project_exp_till_2020_status) {
        this.project_exp_till_2020_status = project_exp_till_2020_status;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
