/*
 * Maps a row of the Tasks table: a generated id, a name, status text and a version timestamp, with
 * the annotations on the getters so the provider reads and writes through them.
 */
package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.PersistenceEntity;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Version;

/**
 * The task an Event belongs to. Event owns the one-to-one link (its TaskID column) and cascades
 * to it.
 */
@Entity
@Table(name = "Tasks")
public class Task implements Serializable, PersistenceEntity {

    private static final long serialVersionUID = 3870465164396262311L;

    private Integer taskId;
    private String name;
    private String status;
    private Timestamp lastModified;

    public Task() {
    }

    @Id
    @GeneratedValue
    @Column(name = "TaskID")
    public Integer getTaskId() {
        return taskId;
    }

    public void setTaskId(Integer taskId) {
        this.taskId = taskId;
    }

    @Column(name = "Name")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Status is free text. Nothing here restricts its values, so any string or null is stored as
     * set.
     */
    @Column(name = "Status")
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Version column: the provider sets it on each write and fails an update made from a stale
     * copy.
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
