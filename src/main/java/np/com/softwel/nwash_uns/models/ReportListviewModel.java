/*
 * Two-field holder for a report name and its update status; unlike the other models here, both
 * fields start null until set.
 */
package np.com.softwel.nwash_uns.models;

public class ReportListviewModel {
    public String report_name;
    public String update_status;

    public String getReport_name() {
        return report_name;
    }

    public String getUpdate_status() {
        return update_status;
    }

    public void setReport_name(String report_name) {
        this.report_name = report_name;
    }

    public void setUpdate_status(String update_status) {
        this.update_status = update_status;
    }
}
