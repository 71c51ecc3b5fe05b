/*
 * Immutable ChronoLocalDateTime holding a non-null date and LocalTime. Reads and writes split by
 * field kind, with time-based ChronoFields going to the time and the rest to the date. plus routes
 * sub-day ChronoUnits into plusFields, which normalises the time and carries overflow into whole
 * days on the date. Every result is built through create, which returns this when nothing changed.
 */
package qe;

import java.io.Serializable;

import ld.Jdk8Methods;

import pe.LocalDate;
import pe.LocalTime;
import pe.ZoneOffset;

import te.ChronoField;
import te.ChronoUnit;
import te.Temporal;
import te.TemporalField;
import te.TemporalUnit;
import te.ValueRange;

public final class ChronoLocalDateTimeImpl<D extends ChronoLocalDate> extends ChronoLocalDateTime<D> implements Serializable {
  /**
   * The date part.
   */
  public final D date;
  /**
   * The time part.
   */
  public final LocalTime time;

  /**
   * Creates an instance.
   *
   * @param date  the date part of the date-time, not null
   * @param time  the time part of the date-time, not null
   */
  public ChronoLocalDateTimeImpl(D date, LocalTime time) {
    Jdk8Methods.requireNonNull(date, "date");
    Jdk8Methods.requireNonNull(time, "time");
    this.date = date;
    this.time = time;
  }

  // serialized through the Ser proxy
  private Object writeReplace() {
    return new Ser(this, (byte) 12);
  }

  @Override public D toLocalDate() {
    return date;
  }

  @Override public LocalTime toLocalTime() {
    return time;
  }

  @Override public boolean isSupported(TemporalField field) {
    if (field instanceof ChronoField) {
      return field.isDateBased() || field.isTimeBased();
    }
    return field != null && field.isSupportedBy(this);
  }

  @Override public long getLong(TemporalField field) {
    if (field instanceof ChronoField) {
      return field.isTimeBased() ? time.getLong(field) : date.getLong(field);
    }
    return field.getFrom(this);
  }

  @Override public ValueRange range(TemporalField field) {
    if (field instanceof ChronoField) {
      return field.isTimeBased() ? time.range(field) : date.range(field);
    }
    return field.rangeRefinedBy(this);
  }

  @Override @SuppressWarnings("unchecked") public int get(TemporalField field) {
    if (field instanceof ChronoField) {
      return field.isTimeBased()
          ? time.get(field)
          : date.get(field);
    }

    // A field outside ChronoField is read as a long and must pass the field's range check before
    // being returned as an int.
    return range(field).checkValidIntValue(getLong(field), field);
  }

  @Override public ChronoZonedDateTime atZone(ZoneOffset offset) {
    return ChronoZonedDateTimeImpl.x(offset, null, this);
  }

  @Override public ChronoLocalDateTimeImpl<D> plus(long amountToAdd, TemporalUnit unit) {
    if (unit instanceof ChronoUnit) {
      switch (((ChronoUnit) unit).ordinal()) {
        case 0: // nanos
          return plusFields(date, 0, 0, 0, amountToAdd);
        case 1: { // micros
          // Micros split into whole days of 86,400,000,000 added to the date and a sub-day
          // remainder converted to nanos: 86,400,000,001 micros gives one day plus 1,000 nanos.
          // Splitting first keeps the remainder times 1000 within long range.
          ChronoLocalDateTimeImpl<D> result =
              this.create(date.plusUnit(amountToAdd / (86400L * 1000000L), ChronoUnit.DAYS), time);
          return result.plusFields(result.date, 0, 0, 0, (amountToAdd % (86400 * 1000000L)) * 1000);
        }
        case 2: { // millis
          // Millis use the same split: 86,400,001 ms gives one day plus 1,000,000 nanos.
          ChronoLocalDateTimeImpl<D> result =
              this.create(date.plusUnit(amountToAdd / (86400L * 1000L), ChronoUnit.DAYS), time);
          return result.plusFields(result.date, 0, 0, 0, (amountToAdd % (86400 * 1000L)) * 1000000);
        }
        case 3: // seconds
          return plusFields(date, 0, 0, amountToAdd, 0);
        case 4: // minutes
          return plusFields(date, 0, amountToAdd, 0, 0);
        case 5: // hours
          return plusFields(date, amountToAdd, 0, 0, 0);
        case 6: { // half days
          ChronoLocalDateTimeImpl<D> result =
              this.create(date.plusUnit(amountToAdd / 256, ChronoUnit.DAYS), time);
          return result.plusFields(result.date, (amountToAdd % 256) * 12, 0, 0, 0);
        }
        default:
          return this.create(date.plusUnit(amountToAdd, unit), time);
      }
    }
    return (ChronoLocalDateTimeImpl<D>) date.getChronology().d(unit.addTo(this, amountToAdd));
  }

  public final ChronoLocalDateTimeImpl<D> plusFields(D newDate, long hours, long minutes, long seconds, long nanos) {
    LocalTime newTime = time;
    // The OR of the four amounts is zero only when all are zero, so this skips the arithmetic and
    // just swaps in newDate.
    if ((hours | minutes | seconds | nanos) == 0) {
      return this.create(newDate, newTime);
    }

    // Each amount is split into whole days and a sub-day remainder in nanos, so no term reaches a
    // full day's nanos and the sum with the current nano-of-day stays in long range.
    long totDays = nanos / (86400 * 1000000000L) + seconds / (86400) + minutes / (24 * 60) + hours / (24);
    long totNanos = (nanos % (86400 * 1000000000L)) +
        ((seconds % (86400)) * 1000000000L) +
        ((minutes % (24 * 60)) * (60 * 1000000000L)) +
        ((hours % (24)) * (3600 * 1000000000L));
    long curNoD = newTime.toNanoOfDay();
    totNanos = totNanos + curNoD;
    // floorDiv carries whole days, rounding down for negatives, and newNoD wraps into one day's
    // nanos: at 01:00, hours -2 gives totNanos of -3600 × 10^9, one day back and 82800 × 10^9
    // nanos, which is 23:00.
    totDays += Jdk8Methods.floorDiv(totNanos, 86400 * 1000000000L);
    long newNoD = (totNanos % (86400 * 1000000000L) + 86400 * 1000000000L) % (86400 * 1000000000L);
    // Reusing the same LocalTime when nano-of-day is unchanged lets create's identity check keep
    // the old time.
    newTime = (newNoD == curNoD ? newTime : LocalTime.ofNanoOfDay(newNoD));

    return this.create(newDate.plusUnit(totDays, ChronoUnit.DAYS), newTime);
  }

  @Override public ChronoLocalDateTimeImpl b(long newValue, TemporalField field) {
    // Time-based ChronoFields are set on the time and every other ChronoField on the date; other
    // fields adjust this value, and the result passes through the chronology's d.
    if (field instanceof ChronoField) {
      if (field.isTimeBased()) {
        return this.create(date, time.b(newValue, field));
      } else {
        return this.create(date.b(newValue, field), time);
      }
    }
    return (ChronoLocalDateTimeImpl) date.getChronology().d(field.adjustInto(this, newValue));
  }

  @Override public ChronoLocalDateTimeImpl j(LocalDate localDate) {
    return this.create(localDate, time);
  }

  @SuppressWarnings("unchecked")
  public final ChronoLocalDateTimeImpl<D> create(Temporal newDate, LocalTime newTime) {
    // Reference equality on both parts returns this without allocating; otherwise newDate, which j
    // passes as a LocalDate, goes through the date's chronology c and is cast to D.
    return (date == newDate && time == newTime ? this : new ChronoLocalDateTimeImpl<D>((D) date.getChronology().c(newDate), newTime));
  }
}
