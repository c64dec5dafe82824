#!/usr/bin/python3
# Stand-in for the SMS gateway used by SmsService (base URL: property sms.api.url, http://localhost:8091).
# It sends nothing: every SMS is recorded (in memory, GET /messages, and stubs/run/sms.log);
# one-time codes are real (random 6-digit code kept per number, checked on verify).
#   POST /oauth/token  -> 200 {"access_token":"<hex>","token_type":"Bearer","expires_in":3600}
#   POST /sms          Bearer, JSON {"to","message"} -> 200 {"status":"success","code":200,"id":"<id>"}
#   POST /otp/send     Bearer, JSON {"to"}           -> 200 {"status":"success","code":200}
#   POST /otp/verify   Bearer, JSON {"to","code"}    -> 200 {"valid":true|false} (a good code is consumed)
#   GET  /messages     -> [{"to","message","date"}]
# Missing/unknown token -> 401 {"status":"error","code":401,"message":"invalid token"};
# missing field -> 400 {"status":"error","code":400,"message":...}. Standard library only.
import json
import os
import secrets
import threading
import time
from urllib.parse import urlsplit

from standin import RUN, JsonHandler, serve

LOG = os.path.join(RUN, "sms.log")

tokens = set()
otps = {}
sms = []
lock = threading.Lock()


def record(to, message):
    """Keeps one SMS and appends it to the log; returns its id."""
    with lock:
        entry = {"to": to, "message": message, "date": time.strftime("%Y-%m-%d %H:%M:%S")}
        sms.append(entry)
        with open(LOG, "a", encoding="utf-8") as f:
            f.write(json.dumps(entry, ensure_ascii=False) + "\n")
        return str(len(sms))


class Handler(JsonHandler):
    server_version = "smsgateway-standin/1"

    def error(self, status, message):
        self.send_json(status, {"status": "error", "code": status, "message": message})

    def read_json(self):
        length = int(self.headers.get("Content-Length") or 0)
        raw = self.rfile.read(length) if length else b""
        if not raw:
            return {}
        try:
            obj = json.loads(raw.decode("utf-8"))
        except ValueError:
            return None
        return obj if isinstance(obj, dict) else None

    def authorized(self):
        auth = self.headers.get("Authorization") or ""
        if auth[:7].lower() == "bearer ":
            with lock:
                return auth[7:].strip() in tokens
        return False

    def do_GET(self):
        path = urlsplit(self.path).path.rstrip("/")
        if path == "/messages":
            with lock:
                self.send_json(200, list(sms))
        else:
            self.error(404, "not found")

    def do_POST(self):
        path = urlsplit(self.path).path.rstrip("/")
        if path == "/oauth/token":
            self.read_json()  # any credentials are accepted
            token = secrets.token_hex(16)
            with lock:
                tokens.add(token)
            self.send_json(200, {"access_token": token, "token_type": "Bearer", "expires_in": 3600})
            return
        if path not in ("/sms", "/otp/send", "/otp/verify"):
            self.error(404, "not found")
            return
        body = self.read_json()
        if not self.authorized():
            self.error(401, "invalid token")
            return
        if body is None:
            self.error(400, "body must be a JSON object")
            return
        to = str(body.get("to") or "").strip()
        if not to:
            self.error(400, "missing to")
            return
        if path == "/sms":
            message = body.get("message")
            if not message:
                self.error(400, "missing message")
                return
            self.send_json(200, {"status": "success", "code": 200, "id": record(to, str(message))})
        elif path == "/otp/send":
            code = "%06d" % secrets.randbelow(1000000)
            with lock:
                otps[to] = code
            record(to, "Votre code de vérification est : %s" % code)
            self.send_json(200, {"status": "success", "code": 200})
        else:
            code = str(body.get("code") or "").strip()
            if not code:
                self.error(400, "missing code")
                return
            with lock:
                valid = otps.get(to) == code
                if valid:
                    del otps[to]
            self.send_json(200, {"valid": valid})


if __name__ == "__main__":
    serve(Handler, "sms gateway", "127.0.0.1", 8091)
