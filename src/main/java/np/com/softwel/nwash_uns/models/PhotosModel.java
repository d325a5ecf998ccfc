/*
 * Mutable record that pairs one photo's bytes and name with the uuid and db_name strings other
 * records also carry; its getters and setters read or write the public fields directly.
 */
package np.com.softwel.nwash_uns.models;

public class PhotosModel {
    public int id = 0;
    public String uuid = "";
    public String db_name = "";
    /**
     * Starts as a new zero-length array and stays non-null until a setter stores null.
     */
    public byte[] photos = "".getBytes();
    public String photo_name = "";

    public String getDb_name() {
        return db_name;
    }

    public int getId() {
        return id;
    }

    public String getPhoto_name() {
        return photo_name;
    }

    public byte[] getPhotos() {
        return photos;
    }

    public String getUuid() {
        return uuid;
    }

    public void setDb_name(String db_name) {
        this.db_name = db_name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPhoto_name(String photo_name) {
        this.photo_name = photo_name;
    }

    public void setPhotos(byte[] photos) {
        this.photos = photos;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
