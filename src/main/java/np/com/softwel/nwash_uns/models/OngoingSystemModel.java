/*
 * Mutable record for one ongoing project entry, linked to other records only through shared uuid
 * and db_name strings. Each getter and setter reads or writes the matching public field directly,
 * with no parsing or checking, so numeric-looking values stay as strings exactly as set.
 */
package np.com.softwel.nwash_uns.models;

public class OngoingSystemModel {
    public int id = 0;
    public String uuid = "";
    public String db_name = "";
    public String project_name = "";
    public String project_type = "";
    /**
     * Count and money fields start at "0" as text; a caller that adds or compares them must parse
     * them first, and an empty value makes Integer.parseInt throw.
     */
    public String demographic_features_sum = "0";
    /**
     * Availability answers start empty and accept any string; no fixed set of values is checked.
     */
    public String dpr_availability = "";
    public String population_benefited_by_private_tap = "0";
    public String treatment_plant_availability = "";
    public String project_cost_as_per_dpr = "0";
    /**
     * Defaults to "0000", a four-character placeholder that Integer.parseInt turns into 0, so a
     * parsed year of 0 means no setter has replaced it.
     */
    public String project_start_year = "0000";
    /**
     * Starts empty rather than "0", unlike the money fields on either side.
     */
    public String project_exp_till_2020_status = "";
    public String actual_expenditure = "0";

    public String getActual_expenditure() {
        return actual_expenditure;
    }

    public String getDb_name() {
        return db_name;
    }

    public String getDemographic_features_sum() {
        return demographic_features_sum;
    }

    public String getDpr_availability() {
        return dpr_availability;
    }

    public int getId() {
        return id;
    }

    public String getPopulation_benefited_by_private_tap() {
        return population_benefited_by_private_tap;
    }

    public String getProject_cost_as_per_dpr() {
        return project_cost_as_per_dpr;
    }

    public String getProject_exp_till_2020_status() {
        return project_exp_till_2020_status;
    }

    public String getProject_name() {
        return project_name;
    }

    public String getProject_start_year() {
        return project_start_year;
    }

    public String getProject_type() {
        return project_type;
    }

    public String getTreatment_plant_availability() {
        return treatment_plant_availability;
    }

    public String getUuid() {
        return uuid;
    }

    public void setActual_expenditure(String actual_expenditure) {
        this.actual_expenditure = actual_expenditure;
    }

    public void setDb_name(String db_name) {
        this.db_name = db_name;
    }

    public void setDemographic_features_sum(String demographic_features_sum) {
        this.demographic_features_sum = demographic_features_sum;
    }

    public void setDpr_availability(String dpr_availability) {
        this.dpr_availability = dpr_availability;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPopulation_benefited_by_private_tap(String population_benefited_by_private_tap) {
        this.population_benefited_by_private_tap = population_benefited_by_private_tap;
    }

    /**
     * Stored as text; nothing compares it with actual_expenditure.
     */
    public void setProject_cost_as_per_dpr(String project_cost_as_per_dpr) {
        this.project_cost_as_per_dpr = project_cost_as_per_dpr;
    }

    public void setProject_exp_till_2020_status(String project_exp_till_2020_status) {
        this.project_exp_till_2020_status = project_exp_till_2020_status;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    /**
     * No length or range check, so a two-digit year or free text is stored unchanged.
     */
    public void setProject_start_year(String project_start_year) {
        this.project_start_year = project_start_year;
    }

    public void setProject_type(String project_type) {
        this.project_type = project_type;
    }

    public void setTreatment_plant_availability(String treatment_plant_availability) {
        this.treatment_plant_availability = treatment_plant_availability;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
