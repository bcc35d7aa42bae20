#!/usr/bin/env python3
# Stand-in for the university exam server that the app talks to: the form requests to
# jwsExamPaper.aspx, the sheet upload to jwsAnswerSheetUpload.aspx, the answer sheets under
# WebAccessData/AnswerSheet/, the examiner photos under appFiles/EmpPhoto/ and the allocation
# summary page. Every answer is computed from data.json and the state built up by the requests
# since start (downloads, removals, rejections, uploads, saved marks, cleared papers).
#
# Start from the repository root:  python3 stubs/server/exam_server.py
# Listens on 127.0.0.1:80 (HTTP) and, when openssl and keytool are present, on 127.0.0.1:443
# (HTTPS with a self-signed certificate made into stubs/server/run/, trusted by the JVM through
# run/trust.p12, password "changeit").

import datetime
import html
import json
import os
import shutil
import ssl
import subprocess
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
RUN_DIR = os.path.join(HERE, "run")
HOSTS_FILE = os.path.join(HERE, "..", "..", "hosts")
BASE_URL = "http://exam.university.example"

with open(os.path.join(HERE, "data.json")) as f:
    DATA = json.load(f)
with open(os.path.join(HERE, "photo.jpeg"), "rb") as f:
    PHOTO = f.read()
USERS = {u["UserID"]: u for u in DATA["users"]}
SUBJECTS = DATA["subjects"]
PAPERS = {p["PaperAllocationID"]: p for p in DATA["papers"]}

# State, fresh at every start. saved holds what SaveExamMarks sent; uploads maps file name to bytes.
LOCK = threading.Lock()
STATE = {pid: {"downloaded": False, "rejected": None, "saved": None, "cleared": False} for pid in PAPERS}
UPLOADS = {}

INVALID = [{"MsgID": "0", "Msg": "Invalid request."}]


# ---------- files ----------

def make_pdf(lines):
    """A valid one-page PDF showing the given lines of text."""
    text = "BT /F1 14 Tf 50 780 Td 18 TL " + " ".join(
        "(%s) '" % l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)") for l in lines) + " ET"
    objects = [
        "<< /Type /Catalog /Pages 2 0 R >>",
        "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] "
        "/Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
        "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
        "<< /Length %d >>\nstream\n%s\nendstream" % (len(text), text),
    ]
    out = b"%PDF-1.4\n"
    offsets = []
    for i, body in enumerate(objects, 1):
        offsets.append(len(out))
        out += ("%d 0 obj\n%s\nendobj\n" % (i, body)).encode("latin-1")
    xref = len(out)
    out += ("xref\n0 %d\n0000000000 65535 f \n" % (len(objects) + 1)).encode()
    out += "".join("%010d 00000 n \n" % o for o in offsets).encode()
    out += ("trailer\n<< /Size %d /Root 1 0 R >>\nstartxref\n%d\n%%%%EOF\n" % (len(objects) + 1, xref)).encode()
    return out


def sheet_pdf(pid):
    p = PAPERS[pid]
    s = SUBJECTS[p["ExamScheduleSubId"]]
    return make_pdf(["Answer sheet " + pid,
                     "%s (%s), semester %s" % (s["Subject"], s["GTUSubjectCode"], s["Semester"]),
                     "Student " + p["StudentId"]])


TEST_PDF = make_pdf(["This is test file."])


def stored_file(name):
    """An uploaded file, a paper's sheet by <PaperAllocationID>.pdf, or testFile.pdf."""
    if name in UPLOADS:
        return UPLOADS[name]
    if name == "testFile.pdf":
        return TEST_PDF
    if name.endswith(".pdf") and name[:-4] in PAPERS:
        return sheet_pdf(name[:-4])
    return None


# ---------- papers ----------

def number(x):
    return str(int(x)) if x == int(x) else str(x)


def total_marks(subject):
    """The paper total: the main questions only, an "or" alternative is not counted twice."""
    return number(sum(float(q["TotalMarks"]) for q in subject["questions"] if q["IsMain"] == "1"))


def last_date(p):
    end = datetime.datetime.combine(datetime.date.today() + datetime.timedelta(days=p["DaysLeft"]),
                                    datetime.time(23, 59))
    return {"PaperAllocationID": p["PaperAllocationID"],
            "EndDateTime": end.strftime("%d/%m/%Y %H:%M"),
            "EndDateTimeDisp": "Last Date: " + end.strftime("%d-%b-%Y %I:%M %p")}


def main_bean(p, sr_no):
    pid = p["PaperAllocationID"]
    s = SUBJECTS[p["ExamScheduleSubId"]]
    bean = {
        "SrNo": str(sr_no),
        "PaperAllocationID": pid,
        "AnswerSheetImagePathId": p["AnswerSheetImagePathId"],
        "AnswerSheetImagePath": "WebAccessData/AnswerSheet/%s.pdf" % pid,
        "ViewPDF": "%s/WebAccessData/AnswerSheet/%s.pdf" % (BASE_URL, pid),
        "StudentId": p["StudentId"],
        "ExamScheduleSubId": p["ExamScheduleSubId"],
        "Part": p["Part"],
        "EMPCode": p["UserID"],
        "TotalMarks": total_marks(s),
        "PDFSize": "%.3f" % (len(sheet_pdf(pid)) / 1048576.0),
        "RemainDays": str(p["DaysLeft"]),
        "Complete": "1" if STATE[pid]["saved"] else "0",
        "IsRejected": "1" if STATE[pid]["rejected"] is not None else "0",
        "Marks": "",
        "MarksDetail": "",
    }
    for k in ("Subject", "SubjectId", "GTUSubjectCode", "DepartmentID", "Semester", "SemesterId",
              "StreamShortName", "AcademicYear", "ExamType", "ExamTypeId", "DateOfExam",
              "MinimumMarks", "QuestionType"):
        bean[k] = s[k]
    bean.update(last_date(p))
    return bean


def question_rows(p):
    pid = p["PaperAllocationID"]
    s = SUBJECTS[p["ExamScheduleSubId"]]
    saved = {m.get("QID"): m.get("Marks") for m in (STATE[pid]["saved"] or {}).get("Marks", [])}
    rows = []
    for i, q in enumerate(s["questions"], 1):
        row = dict(q)
        row.update({
            "AnswerSheetMarkID": "%s%02d" % (pid, i),
            "PaperAllocationID": pid,
            "AnswerSheetImagePath": "WebAccessData/AnswerSheet/%s.pdf" % pid,
            "StudentId": p["StudentId"],
            "DepartmentID": s["DepartmentID"],
            "ExamScheduleSubID": p["ExamScheduleSubId"],
            "ExamTypeID": s["ExamTypeId"],
            "QuestionType": s["QuestionType"],
            "Part": p["Part"],
            "IsEnable": "1",
            "IsQueMarkEnable": "1",
            "Marks": saved.get(q["QuestionID"]) or "",
            "Remarks": "",
        })
        rows.append(row)
    return rows


def user_papers(uid):
    """The user's papers still allocated to them (not rejected)."""
    return [p for p in DATA["papers"] if p["UserID"] == uid and STATE[p["PaperAllocationID"]]["rejected"] is None]


def own_paper(uid, pid):
    p = PAPERS.get(pid)
    return p if p is not None and p["UserID"] == uid else None


# ---------- jwsExamPaper.aspx ----------

def login(form):
    u = USERS.get(form.get("UserID", ""))
    if u is None or u["password"] != form.get("password") or form.get("UT", "U2") != u["UT"]:
        return [{"MsgID": "0", "Msg": "Invalid User ID or Password."}]
    return [{"MsgID": "1", "Msg": "Login Successfully.", "UserID": u["UserID"], "ObjSec": u["ObjSec"],
             "UT": u["UT"], "UserName": u["UserName"]}]


def paper_summary(u, form):
    # One row per Part in the data ("2" then "1"): the dashboard reads row 0 and row 1 and adds
    # their TotalPending, so both rows are always sent.
    rows = []
    for part in sorted({p["Part"] for p in DATA["papers"]}, reverse=True):
        mine = [p for p in user_papers(u["UserID"]) if p["Part"] == part]
        pending = [p for p in mine if not STATE[p["PaperAllocationID"]]["saved"]]
        rows.append({"Part": part, "Total": len(mine), "TotalPending": len(pending)})
    return rows


def pending_checked(u, form):
    """Papers downloaded and not yet checked and saved."""
    return [{"PaperAllocationID": p["PaperAllocationID"]} for p in user_papers(u["UserID"])
            if STATE[p["PaperAllocationID"]]["downloaded"] and not STATE[p["PaperAllocationID"]]["saved"]]


def pending_answer_sheets(u, form):
    """Papers still to download: not downloaded, not checked and saved. (The app replaces any
    local copy of each paper listed here, so a downloaded paper is never listed.)"""
    todo = [p for p in user_papers(u["UserID"])
            if not STATE[p["PaperAllocationID"]]["downloaded"] and not STATE[p["PaperAllocationID"]]["saved"]]
    return [main_bean(p, i) for i, p in enumerate(todo, 1)]


def last_dates(u, form):
    return [last_date(p) for p in user_papers(u["UserID"]) if not STATE[p["PaperAllocationID"]]["saved"]]


def summary_path(u, form):
    return [{"WebViewURL": BASE_URL + "/AllocationSummary.aspx"}]


def get_question(u, form):
    p = own_paper(u["UserID"], form.get("PaperAllocationID"))
    if p is None or form.get("ExamScheduleSubID") != p["ExamScheduleSubId"] \
            or form.get("DepartmentID") != SUBJECTS[p["ExamScheduleSubId"]]["DepartmentID"]:
        return []
    return question_rows(p)


def download_complete(u, form):
    p = own_paper(u["UserID"], form.get("PaperAllocationID"))
    if p is None or STATE[p["PaperAllocationID"]]["rejected"] is not None:
        return INVALID
    STATE[p["PaperAllocationID"]]["downloaded"] = True
    return [{"MsgID": "1", "Msg": "Answer sheet download completed."}]


def checked_or_invalid(u, form):
    """The refusal for a paper that cannot be removed or rejected, or None if it can."""
    p = own_paper(u["UserID"], form.get("PaperAllocationID"))
    if p is None or STATE[p["PaperAllocationID"]]["rejected"] is not None:
        return INVALID
    if STATE[p["PaperAllocationID"]]["saved"]:
        return [{"MsgID": "0", "Msg": "Already Checked"}]
    return None


def download_remove(u, form):
    refused = checked_or_invalid(u, form)
    if refused:
        return refused
    STATE[form["PaperAllocationID"]]["downloaded"] = False
    return [{"MsgID": "1", "Msg": "Answer sheet removed. Download it again."}]


def reject(u, form):
    refused = checked_or_invalid(u, form)
    if refused:
        return refused
    STATE[form["PaperAllocationID"]]["rejected"] = form.get("Remarks", "")
    return [{"MsgID": "1", "Msg": "Answer sheet rejected successfully."}]


def get_password(u, form):
    return [{"Password": u["ReopenPassword"]}]


def save_marks(u, form):
    pid = form.get("PaperAllocationID")
    p = own_paper(u["UserID"], pid)
    try:
        marks = json.loads(form.get("Marks", ""))
    except ValueError:
        marks = None
    if p is None or STATE[pid]["rejected"] is not None or not isinstance(marks, list):
        return INVALID
    if STATE[pid]["saved"]:
        return [{"MsgID": "0", "Msg": "Already Checked"}]
    if pid + ".pdf" not in UPLOADS:
        return [{"MsgID": "0", "Msg": "AnswerSheet Not Uploaded."}]
    asked = {q["QuestionID"] for q in SUBJECTS[p["ExamScheduleSubId"]]["questions"]}
    if {str(m.get("QID")) for m in marks} != asked:
        return [{"MsgID": "0", "Msg": "Question Changed"}]
    STATE[pid]["saved"] = {"Marks": [{k: "" if m.get(k) is None else str(m.get(k)) for k in ("ASMID", "QID", "Marks")}
                                     for m in marks],
                           "TotMinute": form.get("TotMinute", ""),
                           "CheckedDateTimeMobile": form.get("CheckedDateTimeMobile", "")}
    return [{"MsgID": "1", "Msg": "Marks Saved Successfully."}]


def pdf_upload_check(u, form):
    if form.get("FileName", "") in UPLOADS:
        return [{"MsgID": "1", "Msg": "File uploaded successfully."}]
    return [{"MsgID": "0", "Msg": "File not uploaded."}]


def app_clear(u, form):
    """Saved papers are marked cleared; downloaded, unsaved ones are released to download again."""
    for pid in form.get("PaperAllocationID", "").split(","):
        p = own_paper(u["UserID"], pid.strip())
        if p is None:
            continue
        st = STATE[p["PaperAllocationID"]]
        if st["saved"]:
            st["cleared"] = True
        else:
            st["downloaded"] = False
    return [{"MsgID": "1", "Msg": "App data cleared successfully."}]


REQUESTS = {
    "PaperSummary": paper_summary,
    "GetPendingChecked": pending_checked,
    "GetPendingAnswerSheetData": pending_answer_sheets,
    "GetLastDate": last_dates,
    "GetAllocationSummaryPath": summary_path,
    "GetQuestion": get_question,
    "AnswerSheetDownloadComplete": download_complete,
    "AnswerSheetDownloadRemove": download_remove,
    "RejectAnswerSheet": reject,
    "GetPassword": get_password,
    "SaveExamMarks": save_marks,
    "PDFUploadCheck": pdf_upload_check,
    "AppClear": app_clear,
}
# Requests whose reply the app reads as a plain list: a refusal is the empty list.
LIST_REPLIES = {"PaperSummary", "GetPendingChecked", "GetPendingAnswerSheetData", "GetLastDate",
                "GetAllocationSummaryPath", "GetQuestion", "GetPassword"}


def exam_paper(form):
    kind = form.get("RequestType", "")
    if kind == "Login":
        return login(form)
    u = USERS.get(form.get("UserID") or form.get("UserId") or "")
    if kind not in REQUESTS or u is None or form.get("ObjSec") != u["ObjSec"]:
        return [] if kind in LIST_REPLIES else INVALID
    return REQUESTS[kind](u, form)


# ---------- jwsAnswerSheetUpload.aspx ----------

def multipart_files(content_type, body):
    """{part name: (file name, bytes)} of a multipart/form-data body."""
    boundary = content_type.split("boundary=", 1)[1].split(";")[0].strip().strip('"')
    files = {}
    for part in body.split(b"--" + boundary.encode())[1:-1]:
        head, _, data = part.partition(b"\r\n\r\n")
        disposition = next((l for l in head.decode("utf-8", "replace").split("\r\n")
                            if l.lower().startswith("content-disposition")), "")
        params = dict(x.strip().split("=", 1) for x in disposition.split(";")[1:] if "=" in x)
        name = params.get("name", "").strip('"')
        files[name] = (os.path.basename(params.get("filename", "").strip('"')), data[:-2])
    return files


def upload(content_type, body):
    try:
        filename, data = multipart_files(content_type, body)["image"]
    except (IndexError, KeyError):
        filename, data = "", b""
    if not filename.endswith(".pdf") or not data:
        return [{"MsgID": "0", "Msg": "No PDF file received."}]
    UPLOADS[filename] = data
    return [{"MsgID": "1", "Msg": "File uploaded.", "FileName": filename}]


# ---------- AllocationSummary.aspx ----------

def summary_page(query):
    u = USERS.get(query.get("a", ""))
    if u is None or query.get("c") != u["ObjSec"]:
        return "<html><body><p>Invalid request.</p></body></html>"
    rows = []
    for p in DATA["papers"]:
        if p["UserID"] != u["UserID"]:
            continue
        st = STATE[p["PaperAllocationID"]]
        if st["rejected"] is not None:
            status = "Rejected: " + st["rejected"]
        elif st["saved"]:
            total = sum(float(m["Marks"]) for m in st["saved"]["Marks"] if m["Marks"].replace(".", "", 1).isdigit())
            status = "Checked, marks %s%s" % (number(total), " (cleared)" if st["cleared"] else "")
        elif st["downloaded"]:
            status = "Downloaded, not checked"
        else:
            status = "To download"
        rows.append("<tr><td>%s</td><td>%s</td><td>%s</td></tr>" % (
            p["PaperAllocationID"], html.escape(SUBJECTS[p["ExamScheduleSubId"]]["Subject"]), html.escape(status)))
    return ("<html><head><title>Allocation summary</title></head><body>"
            "<h3>Allocation summary: %s - %s</h3><table border='1'>"
            "<tr><th>Paper</th><th>Subject</th><th>Status</th></tr>%s</table></body></html>"
            % (u["UserID"], html.escape(u["UserName"]), "".join(rows)))


# ---------- HTTP ----------

class Handler(BaseHTTPRequestHandler):
    def send(self, code, body, content_type):
        if isinstance(body, str):
            body = body.encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def send_json(self, value):
        self.send(200, json.dumps(value), "application/json; charset=utf-8")

    def do_GET(self):
        url = urlsplit(self.path)
        path = url.path
        with LOCK:
            if path.startswith("/WebAccessData/AnswerSheet/"):
                data = stored_file(path.rsplit("/", 1)[1])
                if data is not None:
                    return self.send(200, data, "application/pdf")
            elif path.startswith("/appFiles/EmpPhoto/") and path.endswith(".jpeg"):
                u = USERS.get(path.rsplit("/", 1)[1][:-5])
                if u is not None and u["Photo"]:
                    return self.send(200, PHOTO, "image/jpeg")
            elif path.endswith("/AllocationSummary.aspx"):
                # the app puts the ObjSec into the query unencoded: a "+" in it is a plus, not a space
                query = {k: v[0] for k, v in parse_qs(url.query.replace("+", "%2B")).items()}
                return self.send(200, summary_page(query), "text/html; charset=utf-8")
        self.send(404, "Not found", "text/plain")

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        path = urlsplit(self.path).path
        with LOCK:
            if path.endswith("/jwsExamPaper.aspx"):
                form = {k: v[0] for k, v in parse_qs(body.decode("utf-8"), keep_blank_values=True).items()}
                self.request_type = form.get("RequestType", "")
                return self.send_json(exam_paper(form))
            if path.endswith("/jwsAnswerSheetUpload.aspx"):
                return self.send_json(upload(self.headers.get("Content-Type", ""), body))
        self.send(404, "Not found", "text/plain")

    def log_message(self, fmt, *args):
        pass

    def log_request(self, code="-", size="-"):
        extra = " " + self.request_type if getattr(self, "request_type", "") else ""
        print("%s %s %s %s%s -> %s" % (self.log_date_time_string(), self.headers.get("Host", "-"),
                                        self.command, self.path, extra, code), flush=True)


def tls_context():
    """A TLS context with the stand-in's certificate, made first if missing; None without openssl/keytool."""
    if not shutil.which("openssl") or not shutil.which("keytool"):
        print("openssl or keytool missing: serving HTTP only", flush=True)
        return None
    cert, key, trust = (os.path.join(RUN_DIR, n) for n in ("cert.pem", "key.pem", "trust.p12"))
    if not all(os.path.exists(f) for f in (cert, key, trust)):
        os.makedirs(RUN_DIR, exist_ok=True)
        for f in (cert, key, trust):
            if os.path.exists(f):
                os.remove(f)
        with open(HOSTS_FILE) as f:
            hosts = [h for line in f if not line.startswith("#") for h in line.split()[1:]]
        san = ",".join("DNS:" + h for h in hosts) + ",IP:127.0.0.1"
        subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "3650",
                        "-subj", "/CN=exam server stand-in", "-addext", "subjectAltName=" + san,
                        "-keyout", key, "-out", cert], check=True, capture_output=True)
        subprocess.run(["keytool", "-importcert", "-noprompt", "-alias", "exam-server-stand-in",
                        "-file", cert, "-keystore", trust, "-storetype", "PKCS12", "-storepass", "changeit"],
                       check=True, capture_output=True)
    ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    ctx.load_cert_chain(cert, key)
    return ctx


def main():
    ctx = tls_context()
    if ctx is not None:
        https_server = ThreadingHTTPServer(("127.0.0.1", 443), Handler)
        # The handshake happens on the first read, in the request's own thread.
        https_server.socket = ctx.wrap_socket(https_server.socket, server_side=True, do_handshake_on_connect=False)
        threading.Thread(target=https_server.serve_forever, daemon=True).start()
        print("exam server stand-in on https://127.0.0.1:443", flush=True)
    # Port 80 opens last: the tests wait for it, so HTTPS is up by then.
    http_server = ThreadingHTTPServer(("127.0.0.1", 80), Handler)
    print("exam server stand-in on http://127.0.0.1:80", flush=True)
    try:
        http_server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
