/*
 * Abstract base for chronology dates that reduces unit arithmetic to three subclass hooks:
 * plusDays, plusMonths and plusYears. plus and plusUnit both go through addAmount. Units outside
 * ChronoUnit are applied by their own addTo, and the result passes through the chronology's c.
 */
package qe;

import java.io.Serializable;

import ld.Jdk8Methods;

import org.threeten.bp.DateTimeException;

import pe.LocalTime;

import te.ChronoUnit;
import te.Temporal;
import te.TemporalUnit;

public abstract class ChronoDateImpl<D extends ChronoLocalDate> extends ChronoLocalDate implements Serializable {

  @Override public Temporal plus(long amountToAdd, TemporalUnit unit) {
    return addAmount(amountToAdd, unit);
  }

  @Override public ChronoLocalDateTime<?> atTime(LocalTime localTime) {
    return new ChronoLocalDateTimeImpl<>(this, localTime);
  }

  @Override public ChronoLocalDate plusUnit(long amountToAdd, TemporalUnit unit) {
    return addAmount(amountToAdd, unit);
  }

  public ChronoDateImpl<D> addAmount(long amountToAdd, TemporalUnit unit) {
    if (unit instanceof ChronoUnit) {
      ChronoUnit chronoUnit = (ChronoUnit) unit;
      // Ordinals 7, 9 and 10 go straight to plusDays, plusMonths and plusYears; 8, 11, 12 and 13
      // first pass the amount through Jdk8Methods.G with 7, 10, 100 and 1000; any other ordinal
      // throws DateTimeException naming the unit.
      switch (chronoUnit.ordinal()) {
        case 7:
          return plusDays(amountToAdd);
        case 8:
          return plusDays(Jdk8Methods.G(7, amountToAdd));
        case 9:
          return plusMonths(amountToAdd);
        case 10:
          return plusYears(amountToAdd);
        case 11:
          return plusYears(Jdk8Methods.G(10, amountToAdd));
        case 12:
          return plusYears(Jdk8Methods.G(100, amountToAdd));
        case 13:
          return plusYears(Jdk8Methods.G(1000, amountToAdd));
        default:
          throw new DateTimeException(unit + " not valid for chronology " + getChronology().j());
      }
    }
    return (ChronoDateImpl<D>) getChronology().c(unit.addTo(this, amountToAdd));
  }

  public abstract ChronoDateImpl<D> plusDays(long plusDays);

  public abstract ChronoDateImpl<D> plusMonths(long plusMonths);

  public abstract ChronoDateImpl<D> plusYears(long plusYears);
}
