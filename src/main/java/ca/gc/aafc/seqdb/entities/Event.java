/*
 * JPA entity for the Events table that records an entity name, an operation taken from Hibernate
 * Envers' RevisionType, an optional filter and argument, and the Task it belongs to. The task link
 * is one-to-one, lazily fetched and cascades every operation, so persisting, merging or deleting
 * an Event does the same to its Task.
 */
package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.PersistenceEntity;

import java.io.Serializable;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.RevisionType;

@Entity
@Table(name = "Events")
public class Event implements Serializable, PersistenceEntity {

  private static final long serialVersionUID = 4216436327469477138L;

  private Integer eventId;
  private String entity;
  private RevisionType operation;
  private String filter;
  private String argument;
  private Task task;

  public Event() {
  }

  public Event(Integer eventId, String entity, RevisionType operation, String filter,
    String argument, Task task) {

    this.eventId = eventId;
    this.entity = entity;
    this.operation = operation;

    this.filter = filter;
    this.argument = argument;
    this.task = task;
  }

  @Id
  @GeneratedValue
  @Column(name = "EventID", unique = true)
  public Integer getEventId() {
    return eventId;
  }

  public void setEventId(Integer eventId) {
    this.eventId = eventId;
  }

  @NotNull
  @Column(name = "Entity")
  public String getEntity() {
    return entity;
  }

  public void setEntity(String entity) {
    this.entity = entity;
  }

  /**
   * Stored by constant name, so the column holds ADD, MOD or DEL and reordering the enum does not
   * change stored rows.
   */
  @NotNull
  @Column(name = "Operation")
  @Enumerated(EnumType.STRING)
  public RevisionType getOperation() {
    return operation;
  }

  public void setOperation(RevisionType operation) {
    this.operation = operation;
  }

  @Column(name = "Filter")
  public String getFilter() {
    return filter;
  }

  public void setFilter(String filter) {
    this.filter = filter;
  }

  /**
   * No Column annotation, so the default mapping takes the column name from the property name.
   */
  public String getArgument() {
    return argument;
  }

  public void setArgument(String argument) {
    this.argument = argument;
  }

  /**
   * Required: validation rejects an event without a task.
   */
  @NotNull
  @OneToOne(cascade = {CascadeType.ALL}, fetch = FetchType.LAZY)
  @JoinColumn(name = "TaskID")
  public Task getTask() {
    return task;
  }

  public void setTask(Task task) {
    this.task = task;
  }
}
