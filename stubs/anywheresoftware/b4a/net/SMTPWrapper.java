// Replacement of B4A's SMTP object: builds the message and sends it through Jakarta Mail (Angus) on a
// background thread, then raises <event>_MessageSent(Success). The body is sent as quoted-printable
// text as given, so the caller escapes '=' itself; the fields are cleared after Send.
package anywheresoftware.b4a.net;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;

import jakarta.activation.DataHandler;
import jakarta.activation.FileDataSource;
import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.InternetHeaders;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Properties;

public class SMTPWrapper {
    private String server, user, password, eventName;
    private int port;
    private boolean ssl;
    private List to, cc;
    private String subject = "", body = "";
    private ArrayList<java.io.File> attachments = new ArrayList<>();

    public void Initialize(String server, int port, String user, String password, String eventName) {
        this.server = server;
        this.port = port;
        this.user = user;
        this.password = password;
        this.eventName = eventName.toLowerCase(BA.cul);
        clear();
    }

    private void clear() {
        to = new List();
        to.Initialize();
        cc = new List();
        cc.Initialize();
        subject = "";
        body = "";
        attachments = new ArrayList<>();
    }

    public void setUseSSL(boolean value) {
        ssl = value;
    }

    public List getTo() {
        return to;
    }

    public List getCC() {
        return cc;
    }

    public void setSubject(String value) {
        subject = value;
    }

    public void setBody(String value) {
        body = value;
    }

    public String getBody() {
        return body;
    }

    public void AddAttachment(String dir, String fileName) {
        attachments.add(new java.io.File(dir, fileName));
    }

    public void Send(final BA ba) throws Exception {
        Properties p = new Properties();
        p.put("mail.smtp.host", server);
        p.put("mail.smtp.port", String.valueOf(port));
        p.put("mail.smtp.auth", "true");
        p.put("mail.smtp.ssl.enable", String.valueOf(ssl));
        p.put("mail.smtp.connectiontimeout", "20000");
        p.put("mail.smtp.timeout", "20000");
        Session session = Session.getInstance(p);
        final MimeMessage m = new MimeMessage(session);
        m.setFrom(new InternetAddress(user));
        for (Object a : to.getObject())
            m.addRecipient(Message.RecipientType.TO, new InternetAddress(String.valueOf(a)));
        for (Object a : cc.getObject())
            m.addRecipient(Message.RecipientType.CC, new InternetAddress(String.valueOf(a)));
        m.setSubject(subject, "UTF-8");
        InternetHeaders h = new InternetHeaders();
        h.setHeader("Content-Type", "text/plain; charset=UTF-8");
        h.setHeader("Content-Transfer-Encoding", "quoted-printable");
        MimeMultipart mp = new MimeMultipart();
        mp.addBodyPart(new MimeBodyPart(h, body.getBytes(StandardCharsets.UTF_8)));
        for (java.io.File f : attachments) {
            MimeBodyPart part = new MimeBodyPart();
            part.setDataHandler(new DataHandler(new FileDataSource(f)));
            part.setFileName(f.getName());
            mp.addBodyPart(part);
        }
        m.setContent(mp);
        final String u = user, pw = password, ev = eventName;
        clear();
        new Thread(() -> {
            boolean ok;
            try {
                Transport.send(m, u, pw);
                ok = true;
            } catch (Exception e) {
                ba.setLastException(e);
                ok = false;
            }
            ba.raiseEventFromDifferentThread(SMTPWrapper.this, null, 0, ev + "_messagesent", false, new Object[] {ok});
        }).start();
    }
}
