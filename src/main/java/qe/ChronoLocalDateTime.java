/*
 * Abstract date-time made of a chronology date from toLocalDate and a LocalTime from toLocalTime,
 * and most behaviour here combines the two. Ordering compares date, then time, then chronology,
 * and equals follows that order. adjustInto copies the value onto another temporal by setting
 * EPOCH_DAY and then NANO_OF_DAY, and toEpochSecond flattens it to seconds for a given offset.
 */
package qe;

import ld.Jdk8Methods;

import pe.LocalDate;
import pe.LocalTime;
import pe.ZoneOffset;

import se.DefaultInterfaceTemporal;

import te.ChronoField;
import te.ChronoUnit;
import te.Temporal;
import te.TemporalAdjuster;
import te.TemporalField;
import te.TemporalQueries;
import te.TemporalQuery;
import te.TemporalUnit;

public abstract class ChronoLocalDateTime<D extends ChronoLocalDate>
    extends DefaultInterfaceTemporal implements TemporalAdjuster, Comparable<ChronoLocalDateTime<?>> {

  @Override public Temporal a(long amountToAdd, ChronoUnit unit) {
    return plusWithUnit(amountToAdd, unit);
  }

  @Override public <R> R query(TemporalQuery<R> query) {
    // Precision is NANOS; LOCAL_DATE is rebuilt as an ISO LocalDate from the epoch day, and
    // LOCAL_TIME yields the time part unchanged.
    if (query == TemporalQueries.CHRONO) {
      return (R) toLocalDate().getChronology();
    } else if (query == TemporalQueries.PRECISION) {
      return (R) ChronoUnit.NANOS;
    } else if (query == TemporalQueries.LOCAL_DATE) {
      return (R) LocalDate.ofEpochDay(toLocalDate().toEpochDay());
    } else if (query == TemporalQueries.LOCAL_TIME) {
      return (R) toLocalTime();
    } else if (query == TemporalQueries.d
        || query == TemporalQueries.a
        || query == TemporalQueries.e) {
      return null;
    }
    return (R) super.query(query);
  }

  @Override public Temporal adjustInto(Temporal timeToAdjust) {
    return timeToAdjust
        .b(toLocalDate().toEpochDay(), ChronoField.EPOCH_DAY)
        .b(toLocalTime().toNanoOfDay(), ChronoField.NANO_OF_DAY);
  }

  @Override public ChronoLocalDateTime j(LocalDate localDate) {
    return toLocalDate().getChronology().d(localDate.adjustInto(this));
  }

  public abstract ChronoZonedDateTime atZone(ZoneOffset offset);

  @Override public int compareTo(ChronoLocalDateTime<?> other) {
    int cmp = toLocalDate().compareTo(other.toLocalDate());
    if (cmp == 0) {
      cmp = toLocalTime().compareTo(other.toLocalTime());
      if (cmp == 0) {
        cmp = toLocalDate().getChronology().compareTo(other.toLocalDate().getChronology());
      }
    }
    return cmp;
  }

  @Override public abstract ChronoLocalDateTime b(long newValue, TemporalField field);

  /**
   * Applies the parent's a and passes the result through the date's chronology d.
   */
  public ChronoLocalDateTime plusWithUnit(long amountToAdd, ChronoUnit unit) {
    return toLocalDate().getChronology().d(super.a(amountToAdd, unit));
  }

  @Override public abstract ChronoLocalDateTime<D> plus(long amountToAdd, TemporalUnit unit);

  public abstract D toLocalDate();

  public abstract LocalTime toLocalTime();

  public final long toEpochSecond(ZoneOffset offset) {
    Jdk8Methods.requireNonNull(offset, "offset");
    long epochDay = this.toLocalDate().toEpochDay();
    // Nanoseconds are dropped and the offset is subtracted: epoch day 1 at second-of-day 3600 with
    // an offset of 3600 seconds gives 86400 + 3600 - 3600 = 86400.
    long secs = epochDay * 86400 + this.toLocalTime().toSecondOfDay();
    secs -= offset.totalSeconds;
    return secs;
  }

  // Override methods
  @Override public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj instanceof ChronoLocalDateTime) {
      ChronoLocalDateTime<?> other = (ChronoLocalDateTime<?>) obj;
      return compareTo(other) == 0;
    }
    return false;
  }

  @Override public int hashCode() {
    // Date and time hashes are combined by XOR, so the chronology contributes only through the
    // date's own hash.
    return toLocalDate().hashCode() ^ toLocalTime().hashCode();
  }

  @Override public String toString() {
    return toLocalDate().toString() + 'T' + toLocalTime().toString();
  }
}
