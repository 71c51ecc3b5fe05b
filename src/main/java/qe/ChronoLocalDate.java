/*
 * Abstract date-only temporal identified by its epoch day, read from ChronoField.EPOCH_DAY,
 * together with its chronology; compareTo, equals and hashCode all build on these two. Subclasses
 * supply getChronology, field setting through b, and unit addition through plusUnit, to which plus
 * forwards.
 */
package qe;

import ld.Jdk8Methods;

import pe.LocalDate;
import pe.LocalTime;

import se.DefaultInterfaceTemporal;

import te.ChronoField;
import te.ChronoUnit;
import te.Temporal;
import te.TemporalAdjuster;
import te.TemporalField;
import te.TemporalQueries;
import te.TemporalQuery;
import te.TemporalUnit;

public abstract class ChronoLocalDate extends DefaultInterfaceTemporal implements TemporalAdjuster, Comparable<ChronoLocalDate> {

  @Override public <R> R query(TemporalQuery<R> query) {
    // Answers for a date only: the chronology, DAYS as precision, an ISO LocalDate rebuilt from
    // the epoch day, and null for LOCAL_TIME and the queries d, a and e; anything else falls to
    // super.query.
    if (query == TemporalQueries.CHRONO) {
      return (R) getChronology();
    } else if (query == TemporalQueries.PRECISION) {
      return (R) ChronoUnit.DAYS;
    } else if (query == TemporalQueries.LOCAL_DATE) {
      return (R) LocalDate.ofEpochDay(toEpochDay());
    } else if (query == TemporalQueries.LOCAL_TIME || query == TemporalQueries.d
        || query == TemporalQueries.a || query == TemporalQueries.e) {
      return null;
    }
    return (R) super.query(query);
  }

  @Override public boolean isSupported(TemporalField field) {
    // A ChronoField is supported exactly when it is date-based; other fields decide through
    // isSupportedBy, and null gives false.
    if (field instanceof ChronoField) {
      return field.isDateBased();
    }
    return field != null && field.isSupportedBy(this);
  }

  @Override public Temporal plus(long amountToAdd, TemporalUnit unit) {
    return plusUnit(amountToAdd, unit);
  }

  @Override public Temporal j(LocalDate localDate) {
    return withAdjuster(localDate);
  }

  @Override public Temporal adjustInto(Temporal t) {
    return t.b(toEpochDay(), ChronoField.EPOCH_DAY);
  }

  public ChronoLocalDateTime<?> atTime(LocalTime localTime) {
    return new ChronoLocalDateTimeImpl<>(this, localTime);
  }

  @Override public int compareTo(ChronoLocalDate other) {
    // Epoch day orders first and only a tie consults the chronology, so the same day in two
    // chronologies compares unequal and equals returns false for it.
    int cmp = Jdk8Methods.k(toEpochDay(), other.toEpochDay());
    if (cmp == 0) {
      cmp = getChronology().compareTo(other.getChronology());
    }
    return cmp;
  }

  public Era getEra() {
    return getChronology().eraOf(get(ChronoField.ERA));
  }

  public ChronoLocalDate plusWithUnit(long amountToAdd, ChronoUnit unit) {
    return getChronology().c(super.a(amountToAdd, unit));
  }

  public long toEpochDay() {
    return getLong(ChronoField.EPOCH_DAY);
  }

  @Override public Temporal a(long amountToAdd, ChronoUnit unit) {
    return plusWithUnit(amountToAdd, unit);
  }

  public ChronoLocalDate withAdjuster(LocalDate localDate) {
    return getChronology().c(localDate.adjustInto(this));
  }

  @Override public String toString() {
    long yoe = getLong(ChronoField.YEAR_OF_ERA);
    long moy = getLong(ChronoField.MONTH_OF_YEAR);
    long dom = getLong(ChronoField.DAY_OF_MONTH);
    StringBuilder buf = new StringBuilder(30);
    buf.append(getChronology().j());
    buf.append(" ");
    buf.append(getEra());
    buf.append(" ");
    buf.append(yoe);
    // Month and day are zero-padded to two digits, so month 3 appends -03 and month 11 appends
    // -11; the year of era is not padded.
    buf.append(moy < 10 ? "-0" : "-").append(moy);
    buf.append(dom < 10 ? "-0" : "-").append(dom);
    return buf.toString();
  }

  @Override public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj instanceof ChronoLocalDate) {
      ChronoLocalDate otherDate = (ChronoLocalDate) obj;
      return compareTo(otherDate) == 0;
    }
    return false;
  }

  @Override public int hashCode() {
    long epDay = toEpochDay();
    // Folds the 64-bit epoch day into 32 bits by XOR of its halves: epoch day -1 gives
    // 0xFFFFFFFF00000000, whose int cast is 0.
    return getChronology().hashCode() ^ ((int) (epDay ^ (epDay >>> 32)));
  }

  public abstract Chronology getChronology();

  @Override public abstract ChronoLocalDate b(long newValue, TemporalField field);

  public abstract ChronoLocalDate plusUnit(long amountToAdd, TemporalUnit unit);
}
