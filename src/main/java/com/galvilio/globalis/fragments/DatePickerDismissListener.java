/*
 * Copies the date shown in a DatePicker into a ProfileFragment when the picker's dialog closes. On
 * dismiss it builds a LocalDate from the picker and stores it as the fragment's selectedDob. It
 * then writes that date, formatted, into the date-of-birth text field.
 */
package com.galvilio.globalis.fragments;

import android.content.DialogInterface;
import android.widget.DatePicker;

import org.threeten.bp.LocalDate;

public final class DatePickerDismissListener implements DialogInterface.OnDismissListener {
  public final ProfileFragment fragment;

  public final DatePicker datePicker;

  public DatePickerDismissListener(ProfileFragment fragment, DatePicker datePicker) {
    this.fragment = fragment;
    this.datePicker = datePicker;
  }

  @Override
  public final void onDismiss(DialogInterface dialog) {
    // DatePicker months are zero-based
    LocalDate dateOfBirth = fragment.selectedDob = LocalDate.of(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
    // The fragment's own dateFormatter renders the value just stored, so the visible text and
    // selectedDob always describe the same day.
    fragment.dobInputEditText.setText(fragment.dateFormatter.format(dateOfBirth));
  }
}
