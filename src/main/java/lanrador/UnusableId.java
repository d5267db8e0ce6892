/*
 * Mutable pair of a spot id and an id division. The division stays -1 until it is set, and
 * SyncResponse drops any entry still at -1.
 */
package lanrador;

public class UnusableId {

	private String spotId;
	private int idDiv = -1;
	
	public String getSpotId() {
		return spotId;
	}
	public void setIdDiv(int idDiv) {
		this.idDiv = idDiv;
	}
	public void setSpotId(String spotId) {
		this.spotId = spotId;
	}
	public int getIdDiv() {
		return idDiv;
	}
	
}
