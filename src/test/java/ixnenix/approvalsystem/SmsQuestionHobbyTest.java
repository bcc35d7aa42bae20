/*
 * Robolectric tests for three separate parts of the app: incoming SMS handling, the question-paper
 * PDF viewer and the hobby screen. The SMS tests build a GSM deliver PDU by hand and broadcast it
 * the way the platform does. They idle the main looper so the app's receiver runs before the
 * asserts, then read the local "otp" broadcasts and the EmployeeTable rows. The viewer tests write
 * a minimal PDF to app storage, open QueActivity on it and inspect the MuPDF reader view. The
 * hobby test seeds static PaperActivity fields before building HobbyActivity.
 */
package ixnenix.approvalsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.artifex.mupdfdemo.MuPDFReaderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import ixnenix.approvalsystem.database.EmployeeTable;
import ixnenix.approvalsystem.pager.QueActivity;

@RunWith(AppTestRunner.class)
public class SmsQuestionHobbyTest {

    /** A GSM SMS-DELIVER PDU (no SMSC, sender 5551234) with the text in the 7-bit default alphabet. */
    static byte[] deliverPdu(String text) {
        byte[] head = {0x00, 0x04, 0x07, (byte) 0x81, 0x55, 0x15, 0x32, (byte) 0xF4, 0x00, 0x00,
                0x52, 0x10, 0x10, 0x21, 0x43, 0x00, 0x00, (byte) text.length()};
        // User data takes seven bits per character, rounded up to whole bytes. For example,
        // "MU3_UPDATE" has 10 characters, which is 70 bits, so (70 + 7) / 8 = 9 bytes follow the
        // header.
        byte[] pdu = new byte[head.length + (text.length() * 7 + 7) / 8];
        System.arraycopy(head, 0, pdu, 0, head.length);
        for (int i = 0; i < text.length(); i++) {
            // '_' is mapped by hand because its GSM default-alphabet code differs from ASCII.
            // Every other character is used as its char value, which matches that alphabet for
            // letters, digits and space. Character i starts at bit i*7 of the user data, in byte
            // bit/8.
            int septet = text.charAt(i) == '_' ? 0x11 : text.charAt(i), bit = i * 7, at = head.length + bit / 8;
            // The low bits go in at the septet's bit offset, and the byte cast drops whatever
            // passes bit 7. For i = 1 (bit 7), only the septet's lowest bit lands in the top of
            // the first byte.
            pdu[at] |= (byte) (septet << (bit % 8));
            // A septet that starts at bit offset 0 or 1 of a byte fits inside it. From offset 2
            // on, its top bits spill into the next byte; at offset 7, for example, the remaining
            // six bits are septet >> 1.
            if (bit % 8 > 1)
                pdu[at + 1] |= (byte) (septet >> (8 - bit % 8));
        }
        return pdu;
    }

    static void receiveSms(String text) {
        // This uses the same action and extras as a platform SMS delivery, so the app's receiver
        // decodes the PDU as a 3GPP message.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{deliverPdu(text)}).putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        // Broadcast delivery is queued on the main looper. Idling runs the receiver, and any local
        // broadcast it sends, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void smsIsBroadcastAsOtpAndMu3UpdateRecordsForceUpdate() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> otp = new ArrayList<>();
        // Collects the message extra of every local "otp" broadcast in arrival order, so
        // otp.get(0) comes from the first SMS.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                otp.add(intent.getStringExtra("message"));
            }
        }, new IntentFilter("otp"));

        receiveSms("Your OTP is 4821");
        // An ordinary text is relayed with a "Message: " prefix and CRLF on both sides, and it
        // stores no EmployeeTable row.
        assertEquals("\r\nMessage: Your OTP is 4821\r\n", otp.get(0));
        assertTrue(new Select().from(EmployeeTable.class).execute().isEmpty());

        // MU3_UPDATE is relayed the same way and also leaves exactly one row with isForceUpdate =
        // 1 and version_code 1.0.
        receiveSms("MU3_UPDATE");
        assertEquals("\r\nMessage: MU3_UPDATE\r\n", otp.get(1));
        List<EmployeeTable> rows = new Select().from(EmployeeTable.class).where("isForceUpdate = ?", "1").execute();
        assertEquals(1, rows.size());
        assertEquals("1.0", rows.get(0).version_code);
    }

    @Test
    public void anSmsLeavesAStoredEmployeeRowAsItIs() {
        new EmployeeTable("71", "Asha", "0", "0", "", "1.0", "0").save();
        // An ordinary SMS must leave the existing row alone, so its EmpCode is still 71
        // afterwards.
        receiveSms("Your OTP is 4821");
        assertEquals("71", new Select().from(EmployeeTable.class).<EmployeeTable>execute().get(0).EmpCode);
    }

    static QueActivity openQuestion(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QueActivity.class).putExtra("pdf_url", path);
        // setup() takes the activity through create, start and resume with pdf_url in its intent.
        return Robolectric.buildActivity(QueActivity.class, intent).setup().get();
    }

    @Test
    public void questionPaperOpensThePdfAndCloses() throws Exception {
        // Builds the smallest one-page PDF by hand: a catalog, a page tree and one 72 x 72 page.
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        String[] objects = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 72 72]>>"};
        StringBuilder xref = new StringBuilder("xref\n0 4\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            // Each xref entry records pdf.length() before its object is appended, which is that
            // object's byte offset. Object 1 starts at 9, the length of "%PDF-1.4\n".
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        // startxref must point at the start of the xref table, so the offset is taken before the
        // table is appended.
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<</Size 4/Root 1 0 R>>\nstartxref\n").append(start).append("\n%%EOF\n");
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "question.pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // ISO-8859-1 writes one byte per char, which keeps the char counts used as offsets
            // equal to byte offsets.
            out.write(pdf.toString().getBytes("ISO-8859-1"));
        }

        QueActivity activity = openQuestion(file.getPath());
        // The reader view is the first child of mupdf_wrapper, and its own first child is the
        // page-count TextView.
        MuPDFReaderView reader = (MuPDFReaderView) ((ViewGroup) activity.findViewById(R.id.mupdf_wrapper)).getChildAt(0);
        assertEquals("Page 1 of 1", ((TextView) reader.getChildAt(0)).getText().toString());
        activity.findViewById(R.id.img_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingQuestionPaperLeavesTheScreenUp() {
        QueActivity activity = openQuestion("/nonexistent/question.pdf");
        MuPDFReaderView reader = (MuPDFReaderView) ((ViewGroup) activity.findViewById(R.id.mupdf_wrapper)).getChildAt(0);
        // An unreadable path leaves the reader with no child views and the activity open, and a
        // toast reports the failure.
        assertEquals(0, reader.getChildCount());
        assertFalse(activity.isFinishing());
        assertEquals("Cannot open document", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hobbyShowsNameAndHobby() {
        // Both static fields are set before the activity is built, so they are in place when it
        // fills its two TextViews.
        PaperActivity.firstName = "Asha";
        PaperActivity.hobby = "Chess";
        HobbyActivity activity = Robolectric.buildActivity(HobbyActivity.class).setup().get();
        assertEquals("Asha", ((TextView) activity.findViewById(R.id.tvusername)).getText().toString());
        assertEquals("Chess", ((TextView) activity.findViewById(R.id.tvpassword)).getText().toString());
    }
}
