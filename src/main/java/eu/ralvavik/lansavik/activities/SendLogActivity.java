/*
 * Receives a crash stack trace in the "stacktrace" extra, builds a plain-text report of the app
 * version value, device manufacturer, model and SDK level followed by the trace, and asks the user
 * whether to send it. Pressing OK hands the report to an email app. Pressing No sends it over SMTP
 * with JavaMail on a background thread and closes the activity once that thread ends. Every path
 * ends in finish(): a missing intent, an empty trace, a trace containing NoClassDefFoundError, or
 * any exception.
 */
package eu.ralvavik.lansavik.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import eu.ralvavik.lansavik.R;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.Message.RecipientType;

import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import eu.ralvavik.lansavik.utils.Localization;

public class SendLogActivity extends EdgeToEdgeActivity {
	/**
	 * Holds the activity so the anonymous dialog listeners can reach it.
	 */
	Context context;
	/**
	 * Set in onCreate before the dialog appears; both buttons read it.
	 */
	String reportText;

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(Localization.updateResources(newBase));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		try {
			Intent extraIntent = getIntent();
			if (extraIntent == null) {
				finish();
				return;
			}
			String stackTrace = extraIntent.getStringExtra("stacktrace");
			if (!TextUtils.isEmpty(stackTrace)) {
				// These traces are dropped without asking the user.
				if (stackTrace.contains("NoClassDefFoundError")) {
					finish();
					return;
				}
				// The layout is one "Label: value" line each for version, manufacturer, model and
				// SDK, then a blank line, then the trace.
				StringBuilder report = new StringBuilder();
				report.append("App Version: ");
				report.append(31100101);
				report.append("\n");
				report.append("Manufacturer: ");
				report.append(Build.MANUFACTURER);
				report.append("\n");
				report.append("Model: ");
				report.append(Build.MODEL);
				report.append("\n");
				report.append("Android SDK: ");
				report.append(Build.VERSION.SDK_INT);
				report.append("\n\n");
				report.append(stackTrace);
				reportText = report.toString();
				// Because the dialog can't be cancelled, the user must pick a button, and both
				// buttons lead to finish().
				new AlertDialog.Builder(context)
						.setTitle(R.string.send_log)
						.setMessage(R.string.send_log_msg)
						.setCancelable(false)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								try {
									// ACTION_SENDTO with "mailto:" data limits the choice to email
									// apps; the recipient, subject and report travel as extras.
									Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
									emailIntent.setData(Uri.parse("mailto:"));
									emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
									emailIntent.setFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
									emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@mail.example" });
									emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Image & Video Date Fixer: Application crashed");
									emailIntent.putExtra(Intent.EXTRA_TEXT, reportText);
									startActivity(emailIntent);
								} catch (Exception e) {
									Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
								}
								finish();
							}
						})
						.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// The worker thread can't finish the activity itself, so it
								// messages this main-looper handler, which calls finish().
								final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
									@Override
									public boolean handleMessage(Message msg) {
										finish();
										return true;
									}
								});
								// Sends the report directly over SMTP, then closes the activity
								Thread t = new Thread(new Runnable() {
									@Override
									public void run() {
										try {
											String host = System.getProperty("lansavik.smtp.host", "smtp.mail.example");
											String fromEmail = "crashreports@mail.example";
											String fromPassword = "SMTP_PASSWORD_PLACEHOLDER";
											String toEmails = "support@mail.example";
											// These properties request SMTP authentication and an
											// upgrade to TLS with STARTTLS on port 587.
											Properties properties = new Properties();
											properties.put("mail.smtp.auth", "true");
											properties.put("mail.smtp.starttls.enable", "true");
											properties.put("mail.smtp.host", host);
											properties.put("mail.smtp.port", System.getProperty("lansavik.smtp.port", "587"));
											// The Authenticator supplies the login when the mail
											// session asks for credentials.
											Session mailSession = Session.getInstance(properties,
													new Authenticator() {
														@Override
														protected PasswordAuthentication getPasswordAuthentication() {
															return new PasswordAuthentication(fromEmail, fromPassword);
														}
													});
											MimeMessage message = new MimeMessage(mailSession);
											message.setFrom(new InternetAddress(fromEmail));
											message.setRecipients(RecipientType.TO, InternetAddress.parse(toEmails));
											message.setSubject("Image & Video Date Fixer: Application crashed!");
											message.setText(reportText);
											// Transport.send blocks for the network exchange, and
											// any failure is swallowed.
											Transport.send(message);
										} catch (Exception ignored) {
										}
										// Runs after the try block whether sending worked or not,
										// so the activity always closes.
										handler.sendEmptyMessage(0);
									}
								});
								t.start();
							}
						})
						.show();
			} else {
				finish();
			}
		} catch (Exception e) {
			// Any failure while building or showing the report closes the screen without a prompt.
			finish();
		}
	}
}
