/*
 * Maps a CollectionInfos row to a JPA entity through its getters. It holds the place, time,
 * collector and sampling conditions of one collection event, mostly as free-text columns. Nothing
 * here parses or checks these values: latitude, elevation, rain fall and the year, month and day
 * parts are plain strings, and only the decimal coordinates, the stream order and three dates are
 * typed. The id comes from a database identity column and LastModified is the optimistic-lock
 * version, so the provider sets both. The only association is an optional lazy link to a Protocol.
 */
package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.PersistenceEntity;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Version;

import org.hibernate.annotations.Type;

/**
 * Where, when and by whom a specimen or mixed specimen was collected.
 */
@Entity
@Table(name = "CollectionInfos")
public class CollectionInfo implements Serializable, PersistenceEntity {

  /**
   * Fixed so serialized instances written earlier still deserialize; changing it breaks them with
   * InvalidClassException.
   */
  private static final long serialVersionUID = 8933358132706L;

  /**
   * The property is named collectionId while its column is CollectionInfoID, so JPQL queries must
   * use collectionId.
   */
  private Integer collectionId;
  private String continent;
  private String country;
  private String province;
  private String region;
  private String city;
  private String site;
  private String latitude;
  private String longitude;
  private String year;
  private String month;
  private String day;
  private String collector;
  private String notes;
  private String sector;
  private String elevation;
  private String gpsSource;
  private String week;
  private String collectorType;
  private Date samplerInstallationDate;
  private Date samplerCollectionDate;
  private String filterSize;
  private String rainFall;
  private String rainVolumeCollected;
  private String depth;
  private String eventTime;
  private String preparations;
  private String endYear;
  private String endMonth;
  private String endDay;
  private String habitat;
  private String decimalCoordinateSystem;
  private Double decimalLatitude;
  private Double decimalLongitude;
  private Date georeferencedDate;
  private String georeferencedBy;
  private String effort;
  private String coordinateSystem;
  private String coordinates;
  private String sampleSource;
  private String basinName;
  private String riverStreamName;
  private Integer streamOrder;
  private String siteCodes;
  private String ecoRegions;
  private String airTemperature;
  private Timestamp lastModified;
  private Protocol protocol;

  public CollectionInfo() {}

  /**
   * With IDENTITY the database assigns the key on insert, so Hibernate has to run the INSERT as
   * soon as the entity is persisted to learn it, and getCollectionId returns null before that.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Column(name = "CollectionInfoID")
  public Integer getCollectionId() {
    return collectionId;
  }

  public void setCollectionId(Integer collectionId) {
    this.collectionId = collectionId;
  }

  @Column(name = "Continent", length = 50)
  public String getContinent() {
    return continent;
  }

  public void setContinent(String continent) {
    this.continent = continent;
  }

  /**
   * Columns with no length, such as this one, get JPA's default of 255 characters when the schema
   * is generated.
   */
  @Column(name = "Country")
  public String getCountry() {
    return country;
  }

  public void setCountry(String country) {
    this.country = country;
  }

  @Column(name = "Province")
  public String getProvince() {
    return province;
  }

  public void setProvince(String province) {
    this.province = province;
  }

  @Column(name = "Region")
  public String getRegion() {
    return region;
  }

  public void setRegion(String region) {
    this.region = region;
  }

  @Column(name = "City")
  public String getCity() {
    return city;
  }

  public void setCity(String city) {
    this.city = city;
  }

  @Column(name = "Site")
  public String getSite() {
    return site;
  }

  public void setSite(String site) {
    this.site = site;
  }

  /**
   * Text latitude and longitude live beside decimalLatitude and decimalLongitude, and nothing in
   * this class keeps the two forms in step, so a caller that changes one must update the other
   * itself.
   */
  @Column(name = "Latitude", length = 50)
  public String getLatitude() {
    return latitude;
  }

  public void setLatitude(String latitude) {
    this.latitude = latitude;
  }

  @Column(name = "Longitude", length = 50)
  public String getLongitude() {
    return longitude;
  }

  public void setLongitude(String longitude) {
    this.longitude = longitude;
  }

  /**
   * Year, month and day are separate nullable strings, so a partial date is representable: for
   * example "2010" with month and day left null records only the year.
   */
  @Column(name = "CollectionYear", length = 50)
  public String getYear() {
    return year;
  }

  public void setYear(String year) {
    this.year = year;
  }

  @Column(name = "CollectionMonth", length = 50)
  public String getMonth() {
    return month;
  }

  public void setMonth(String month) {
    this.month = month;
  }

  @Column(name = "CollectionDay", length = 50)
  public String getDay() {
    return day;
  }

  public void setDay(String day) {
    this.day = day;
  }

  @Column(name = "Collector")
  public String getCollector() {
    return collector;
  }

  public void setCollector(String collector) {
    this.collector = collector;
  }

  @Column(name = "Notes")
  @Lob
  @Type(type = "org.hibernate.type.TextType")
  public String getNotes() {
    return notes;
  }

  public void setNotes(String notes) {
    this.notes = notes;
  }

  @Column(name = "Sector")
  public String getSector() {
    return sector;
  }

  public void setSector(String sector) {
    this.sector = sector;
  }

  @Column(name = "Elevation", length = 50)
  public String getElevation() {
    return elevation;
  }

  public void setElevation(String elevation) {
    this.elevation = elevation;
  }

  @Column(name = "GpsSource", length = 50)
  public String getGpsSource() {
    return gpsSource;
  }

  public void setGpsSource(String gpsSource) {
    this.gpsSource = gpsSource;
  }

  @Column(name = "Week", length = 50)
  public String getWeek() {
    return week;
  }

  public void setWeek(String week) {
    this.week = week;
  }

  @Column(name = "CollectorType", length = 50)
  public String getCollectorType() {
    return collectorType;
  }

  public void setCollectorType(String collectorType) {
    this.collectorType = collectorType;
  }

  /**
   * java.sql.Date keeps only the calendar day, unlike the Timestamp used for lastModified.
   */
  @Column(name = "SamplerInstallationDate")
  public Date getSamplerInstallationDate() {
    return samplerInstallationDate;
  }

  public void setSamplerInstallationDate(Date samplerInstallationDate) {
    this.samplerInstallationDate = samplerInstallationDate;
  }

  @Column(name = "SamplerCollectionDate")
  public Date getSamplerCollectionDate() {
    return samplerCollectionDate;
  }

  public void setSamplerCollectionDate(Date samplerCollectionDate) {
    this.samplerCollectionDate = samplerCollectionDate;
  }

  @Column(name = "FilterSize", length = 50)
  public String getFilterSize() {
    return filterSize;
  }

  public void setFilterSize(String filterSize) {
    this.filterSize = filterSize;
  }

  @Column(name = "RainFall", length = 50)
  public String getRainFall() {
    return rainFall;
  }

  public void setRainFall(String rainFall) {
    this.rainFall = rainFall;
  }

  @Column(name = "RainVolumeCollected", length = 50)
  public String getRainVolumeCollected() {
    return rainVolumeCollected;
  }

  public void setRainVolumeCollected(String rainVolumeCollected) {
    this.rainVolumeCollected = rainVolumeCollected;
  }

  @Column(name = "Depth", length = 50)
  public String getDepth() {
    return depth;
  }

  public void setDepth(String depth) {
    this.depth = depth;
  }

  @Column(name = "EventTime", length = 50)
  public String getEventTime() {
    return eventTime;
  }

  public void setEventTime(String eventTime) {
    this.eventTime = eventTime;
  }

  @Column(name = "Preparations")
  public String getPreparations() {
    return preparations;
  }

  public void setPreparations(String preparations) {
    this.preparations = preparations;
  }

  /**
   * The end date parts mirror the start parts as strings, and no check here requires the end to
   * fall after the start.
   */
  @Column(name = "EndYear", length = 50)
  public String getEndYear() {
    return endYear;
  }

  public void setEndYear(String endYear) {
    this.endYear = endYear;
  }

  @Column(name = "EndMonth", length = 50)
  public String getEndMonth() {
    return endMonth;
  }

  public void setEndMonth(String endMonth) {
    this.endMonth = endMonth;
  }

  @Column(name = "EndDay", length = 50)
  public String getEndDay() {
    return endDay;
  }

  public void setEndDay(String endDay) {
    this.endDay = endDay;
  }

  @Column(name = "Habitat")
  public String getHabitat() {
    return habitat;
  }

  public void setHabitat(String habitat) {
    this.habitat = habitat;
  }

  @Column(name = "DecimalCoordinateSystem", length = 50)
  public String getDecimalCoordinateSystem() {
    return decimalCoordinateSystem;
  }

  public void setDecimalCoordinateSystem(String decimalCoordinateSystem) {
    this.decimalCoordinateSystem = decimalCoordinateSystem;
  }

  /**
   * Boxed so that null means no decimal coordinate; 0.0 is a real position, not an empty value.
   */
  @Column(name = "DecimalLatitude")
  public Double getDecimalLatitude() {
    return decimalLatitude;
  }

  public void setDecimalLatitude(Double decimalLatitude) {
    this.decimalLatitude = decimalLatitude;
  }

  @Column(name = "DecimalLongitude")
  public Double getDecimalLongitude() {
    return decimalLongitude;
  }

  public void setDecimalLongitude(Double decimalLongitude) {
    this.decimalLongitude = decimalLongitude;
  }

  @Column(name = "GeoreferencedDate")
  public Date getGeoreferencedDate() {
    return georeferencedDate;
  }

  public void setGeoreferencedDate(Date georeferencedDate) {
    this.georeferencedDate = georeferencedDate;
  }

  @Column(name = "GeoreferencedBy")
  public String getGeoreferencedBy() {
    return georeferencedBy;
  }

  public void setGeoreferencedBy(String georeferencedBy) {
    this.georeferencedBy = georeferencedBy;
  }

  @Column(name = "Effort")
  public String getEffort() {
    return effort;
  }

  public void setEffort(String effort) {
    this.effort = effort;
  }

  @Column(name = "CoordinateSystem", length = 50)
  public String getCoordinateSystem() {
    return coordinateSystem;
  }

  public void setCoordinateSystem(String coordinateSystem) {
    this.coordinateSystem = coordinateSystem;
  }

  @Column(name = "Coordinates")
  public String getCoordinates() {
    return coordinates;
  }

  public void setCoordinates(String coordinates) {
    this.coordinates = coordinates;
  }

  @Column(name = "SampleSource")
  public String getSampleSource() {
    return sampleSource;
  }

  public void setSampleSource(String sampleSource) {
    this.sampleSource = sampleSource;
  }

  @Column(name = "BasinName")
  public String getBasinName() {
    return basinName;
  }

  public void setBasinName(String basinName) {
    this.basinName = basinName;
  }

  @Column(name = "RiverStreamName")
  public String getRiverStreamName() {
    return riverStreamName;
  }

  public void setRiverStreamName(String riverStreamName) {
    this.riverStreamName = riverStreamName;
  }

  /**
   * Stream order is the one Integer among the site descriptors and can be null.
   */
  @Column(name = "StreamOrder")
  public Integer getStreamOrder() {
    return streamOrder;
  }

  public void setStreamOrder(Integer streamOrder) {
    this.streamOrder = streamOrder;
  }

  @Column(name = "SiteCodes")
  public String getSiteCodes() {
    return siteCodes;
  }

  public void setSiteCodes(String siteCodes) {
    this.siteCodes = siteCodes;
  }

  @Column(name = "EcoRegions")
  public String getEcoRegions() {
    return ecoRegions;
  }

  public void setEcoRegions(String ecoRegions) {
    this.ecoRegions = ecoRegions;
  }

  @Column(name = "AirTemperature", length = 50)
  public String getAirTemperature() {
    return airTemperature;
  }

  public void setAirTemperature(String airTemperature) {
    this.airTemperature = airTemperature;
  }

  /**
   * Optimistic-lock version: each update checks this timestamp against the row and advances it, so
   * saving a stale copy fails rather than overwriting a newer edit.
   */
  @Version
  @Column(name = "LastModified")
  public Timestamp getLastModified() {
    return lastModified;
  }

  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }

  // The collection protocol, if any.
  @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
  @JoinColumn(name = "ProtocolID")
  public Protocol getProtocol() {
    return protocol;
  }

  /**
   * With no cascade, the Protocol passed here must already be persistent; a new unsaved one makes
   * the flush fail.
   */
  public void setProtocol(Protocol protocol) {
    this.protocol = protocol;
  }
}
