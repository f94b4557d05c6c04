#!/usr/bin/env python3
"""Stand-ins for the three outside servers the SDK calls, for tests and the example only.

They replace, on 127.0.0.1 (port 80 for http, 443 for https):
  - the threshold file server  http://vendor.example/app/Cocololo/RGB_Threshold.csv
    (serves stubs/RGB_Threshold.csv for GET or POST);
  - the analysis server        https://analyze.example/AnalyzeServerForBefore/Upload and
                               https://analyze.example/AnalyzeServerForAfter/Upload
    (parses UploadAction's multipart body and computes beats, RR intervals, heart rate and the
    LF/HF power of the uploaded brightness series);
  - the measurement-info server https://api.vendor.example/public_html/insert_ccll_d_measurement_info.php
    (stores the posted row and replies "1").
Standard library only, plus openssl and the JDK's keytool for the self-signed certificate.

  standin_server.py prepare DIR   certificate, PKCS12 truststore and hosts file in DIR
  standin_server.py serve DIR     serves until killed; writes DIR/ready once listening
The JVM is pointed at them with -Djdk.net.hosts.file=DIR/hosts and
-Djavax.net.ssl.trustStore=DIR/truststore.p12 (see pom.xml); accepted uploads are appended to
DIR/analysis_uploads.jsonl, stored measurement rows to DIR/measurement_info.jsonl.
"""
import cmath
import json
import math
import os
import re
import ssl
import subprocess
import sys
import threading
from datetime import datetime
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

HOSTS = ["vendor.example", "api.vendor.example", "analyze.example", "threshold-host.example",
         "sdk.vendor.example", "anahttps.vendor.example", "helpsite.example"]
HERE = os.path.dirname(os.path.abspath(__file__))
BEFORE_FIELDS = ["cocololoKey", "DataKey", "Id", "Name", "Sex", "Birthday", "Prefecture",
                 "Height", "Weight", "Action"]
AFTER_FIELDS = ["DataKey", "Id", "Name", "Sex", "Birthday", "Prefecture", "Height", "Weight",
                "Feeling", "Artist", "MusicTitle", "MusicURL", "Result_Before",
                "StressRelaxIndex_Before", "TotalPower_Before", "LF_Before", "HF_Before",
                "HR_Before", "SummedRRI_Before", "MeasurementStartTime"]
CSV_LINE = re.compile(r"^(\d{4}/\d{2}/\d{2} \d{2}:\d{2}:\d{2}\.\d{3}),(-?\d+(?:\.\d+)?(?:[eE]-?\d+)?)$")


def prepare(work):
    os.makedirs(work, exist_ok=True)
    for name in ("ready", "analysis_uploads.jsonl", "measurement_info.jsonl", "truststore.p12"):
        if os.path.exists(os.path.join(work, name)):
            os.remove(os.path.join(work, name))
    san = ",".join("DNS:" + h for h in ["localhost"] + HOSTS)
    subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "30",
                    "-subj", "/CN=analyze.example", "-addext", "subjectAltName=" + san,
                    "-keyout", os.path.join(work, "key.pem"), "-out", os.path.join(work, "cert.pem")],
                   check=True, capture_output=True)
    subprocess.run(["keytool", "-importcert", "-noprompt", "-alias", "standin",
                    "-file", os.path.join(work, "cert.pem"), "-keystore", os.path.join(work, "truststore.p12"),
                    "-storetype", "PKCS12", "-storepass", "changeit"], check=True, capture_output=True)
    with open(os.path.join(work, "hosts"), "w") as f:
        f.write("127.0.0.1 localhost " + " ".join(HOSTS) + "\n")


def parse_multipart(body, content_type):
    """Text fields and the "uploadfile" part of a multipart/form-data body."""
    boundary = content_type.split("boundary=", 1)[1].strip().encode()
    fields, upload = {}, b""
    for part in body.split(b"--" + boundary):
        if part in (b"", b"--") or b"\r\n\r\n" not in part:
            continue
        head, _, content = part.partition(b"\r\n\r\n")
        if content.endswith(b"\r\n"):
            content = content[:-2]
        name = re.search(rb'name="([^"]*)"', head)
        if not name:
            continue
        if name.group(1) == b"uploadfile":
            upload = content
        else:
            fields[name.group(1).decode()] = content.decode("utf-8", "replace")
    return fields, upload


def parse_series(upload):
    """(seconds, brightness) pairs of the CSV, or None when a line is not 'date,number'."""
    series = []
    for line in upload.decode("utf-8", "replace").splitlines():
        m = CSV_LINE.match(line.strip())
        if not m:
            return None
        t = datetime.strptime(m.group(1), "%Y/%m/%d %H:%M:%S.%f").timestamp()
        series.append((t, float(m.group(2))))
    return series


def analyse(series):
    """Beats, RR intervals and their spectrum, as the analysis server's reply numbers."""
    times = [t for t, _ in series]
    values = [v for _, v in series]
    # brightness less its moving mean over about 1 s
    detrended = []
    for t, v in series:
        window = [w for s, w in series if abs(s - t) <= 0.5]
        detrended.append(v - sum(window) / len(window))
    beats = []
    for i in range(1, len(detrended) - 1):
        d = detrended[i]
        if d > 0 and d > detrended[i - 1] and d >= detrended[i + 1]:
            if beats and times[i] - times[beats[-1]] < 0.3:
                if d > detrended[beats[-1]]:
                    beats[-1] = i
            else:
                beats.append(i)
    rr = [(times[b] - times[a]) * 1000 for a, b in zip(beats, beats[1:])]
    rr = [r for r in rr if 300 <= r <= 2000]
    if not rr:
        return dict(summed=0.0, hr=0.0, total=0.0, lf=0.0, hf=0.0, index=50.0)
    mean = sum(rr) / len(rr)
    total = sum((r - mean) ** 2 for r in rr) / len(rr)
    lf = hf = 0.0
    if len(rr) >= 4:
        # the RR series resampled evenly at 4 Hz, then a plain DFT
        beat_t = []
        acc = 0.0
        for r in rr:
            acc += r / 1000
            beat_t.append(acc)
        fs, samples, k = 4.0, [], 0
        t = beat_t[0]
        while t <= beat_t[-1]:
            while beat_t[k + 1] < t:
                k += 1
            f = (t - beat_t[k]) / (beat_t[k + 1] - beat_t[k])
            samples.append(rr[k] + f * (rr[k + 1] - rr[k]))
            t += 1 / fs
        n = len(samples)
        m = sum(samples) / n
        for j in range(1, (n + 1) // 2):
            freq = j * fs / n
            x = sum((s - m) * cmath.exp(-2j * math.pi * j * i / n) for i, s in enumerate(samples))
            power = 2 * abs(x) ** 2 / n ** 2
            if 0.04 <= freq < 0.15:
                lf += power
            elif 0.15 <= freq < 0.4:
                hf += power
    index = 100 * lf / (lf + hf) if lf + hf > 0 else 50.0
    return dict(summed=sum(rr) / 1000, hr=60000 / mean, total=total, lf=lf, hf=hf, index=index)


def feeling(index, total):
    if total < 100:
        return "かなりぐったり"
    if total < 300:
        return "ややぐったり"
    if index >= 80:
        return "かなりストレス"
    if index >= 65:
        return "ややストレス"
    if index >= 35:
        return "かなり理想" if total >= 1000 else "やや理想"
    return "ややのんびり" if index >= 20 else "かなりのんびり"


class Handler(BaseHTTPRequestHandler):
    work = "."

    def log_message(self, fmt, *args):
        with open(os.path.join(self.work, "requests.log"), "a") as f:
            f.write("%s %s\n" % (self.headers.get("Host"), fmt % args))

    def reply(self, status, text, ctype="text/plain; charset=utf-8"):
        data = text.encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def store(self, name, row):
        with open(os.path.join(self.work, name), "a", encoding="utf-8") as f:
            f.write(json.dumps(row, ensure_ascii=False) + "\n")

    def do_GET(self):
        self.route(b"")

    def do_POST(self):
        self.route(self.rfile.read(int(self.headers.get("Content-Length") or 0)))

    def route(self, body):
        path = self.path.split("?")[0]
        if path == "/app/Cocololo/RGB_Threshold.csv":
            with open(os.path.join(HERE, "RGB_Threshold.csv"), encoding="utf-8") as f:
                return self.reply(200, f.read(), "text/csv")
        if path in ("/AnalyzeServerForBefore/Upload", "/AnalyzeServerForAfter/Upload") and body:
            before = "Before" in path
            fields, upload = parse_multipart(body, self.headers.get("Content-Type", ""))
            series = parse_series(upload)
            if series is None or any(not fields.get(k) for k in (BEFORE_FIELDS if before else AFTER_FIELDS)):
                return self.reply(400, "invalid parameter")
            r = analyse(series)
            self.store("analysis_uploads.jsonl", dict(fields, samples=len(series), path=path))
            if not before:
                return self.reply(200, json.dumps({"RelaxIndex": "%.2f" % (100 - r["index"])}), "application/json")
            comment = ("心拍数 %.1f 拍/分、ストレス度 %.1f%%、トータルパワー %.1f、LF %.1f、HF %.1f、RRI 合計 %.1f 秒でした。"
                       % (r["hr"], r["index"], r["total"], r["lf"], r["hf"], r["summed"]))
            return self.reply(200, json.dumps({
                "Result_Before": feeling(r["index"], r["total"]),
                "StressRelaxIndex_Before": "%.2f" % r["index"],
                "TotalPower_Before": "%.2f" % r["total"],
                "Comment_Before": comment,
                "LF_Before": "%.2f" % r["lf"],
                "HF_Before": "%.2f" % r["hf"],
                "HR_Before": "%.2f" % r["hr"],
                "SummedRRI_Before": "%.2f" % r["summed"]}), "application/json")
        if path == "/public_html/insert_ccll_d_measurement_info.php" and self.command == "POST":
            form = {k: v[0] for k, v in parse_qs(body.decode("utf-8", "replace"), keep_blank_values=True).items()}
            if any(not form.get(k) for k in ("uuid", "cocololokey", "id", "measurement_date")):
                return self.reply(200, "0")
            self.store("measurement_info.jsonl", form)
            return self.reply(200, "1")
        self.reply(404, "not found")


def serve(work):
    Handler.work = work
    plain = ThreadingHTTPServer(("127.0.0.1", 80), Handler)
    secure = ThreadingHTTPServer(("127.0.0.1", 443), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(os.path.join(work, "cert.pem"), os.path.join(work, "key.pem"))
    secure.socket = context.wrap_socket(secure.socket, server_side=True)
    threading.Thread(target=plain.serve_forever, daemon=True).start()
    open(os.path.join(work, "ready"), "w").close()
    secure.serve_forever()


if __name__ == "__main__":
    {"prepare": prepare, "serve": serve}[sys.argv[1]](sys.argv[2])
