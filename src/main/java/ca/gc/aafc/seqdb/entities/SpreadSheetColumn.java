/*
 * Hibernate entity for the SpreadSheetColumns table that maps one sheet column, by index and
 * heading, to a field name under a template. It is the side that writes the template's foreign
 * key, and lastModified serves as the optimistic lock.
 */
package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.PersistenceEntity;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Version;

/**
 * One column of a spreadsheet template: its position in the sheet, its heading and the field it
 * is imported into.
 */
@Entity
@Table(name = "SpreadSheetColumns")
public class SpreadSheetColumn implements Serializable, PersistenceEntity {

    private static final long serialVersionUID = -2408006431468389325L;

    private Integer spreadSheetColumnId;
    private SpreadSheetTemplate spreadSheetTemplate;
    /**
     * Integer with no range check here, so null or negative positions are stored as given.
     */
    private Integer columnIndex;
    private String columnName;
    private String fieldName;
    private Timestamp lastModified;

    public SpreadSheetColumn() {
    }

    /**
     * GeneratedValue without a strategy means AUTO, letting Hibernate choose identity, sequence or
     * table generation from the dialect and settings.
     */
    @Id
    @GeneratedValue
    @Column(name = "SpreadSheetColumnID")
    public Integer getSpreadSheetColumnId() {
        return spreadSheetColumnId;
    }

    public void setSpreadSheetColumnId(Integer spreadSheetColumnId) {
        this.spreadSheetColumnId = spreadSheetColumnId;
    }

    @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
    @JoinColumn(name = "SpreadSheetTemplateID")
    public SpreadSheetTemplate getSpreadSheetTemplate() {
        return spreadSheetTemplate;
    }

    /**
     * Setting the template here is what writes SpreadSheetTemplateID. Adding the column to the
     * template's set alone stores nothing.
     */
    public void setSpreadSheetTemplate(SpreadSheetTemplate spreadSheetTemplate) {
        this.spreadSheetTemplate = spreadSheetTemplate;
    }

    @Column(name = "ColumnIndex")
    public Integer getColumnIndex() {
        return columnIndex;
    }

    public void setColumnIndex(Integer columnIndex) {
        this.columnIndex = columnIndex;
    }

    @Column(name = "ColumnName")
    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    @Column(name = "FieldName")
    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * Raised by Hibernate on each update. An update from a stale copy fails with an optimistic
     * lock exception.
     */
    @Version
    @Column(name = "LastModified")
    public Timestamp getLastModified() {
        return lastModified;
    }

    public void setLastModified(Timestamp lastModified) {
        this.lastModified = lastModified;
    }
}
