#!/usr/bin/python3
# Stand-in for api.ultramsg.com (the WhatsApp sending API used by CodeWhatsappService).
# It sends nothing: it keeps every message it receives (in memory and in stubs/run/ultramsg.log)
# so that a tester can read the code that was "sent".
#   POST /{instance}/messages/chat  form fields token, to, body -> 200 {"sent":"true","message":"ok","id":n}
#                                    missing to or body         -> 400 {"error":...}
#   GET  /messages                   -> JSON list of every kept message (instance, to, body, time)
# HTTPS on 127.0.0.2:443 by default (stubs/hosts maps api.ultramsg.com there), with the
# certificate made by stubs/start. Standard library only.
import json
import os
import threading
import time
from urllib.parse import parse_qs, urlsplit

from standin import RUN, JsonHandler, serve

LOG = os.path.join(RUN, "ultramsg.log")

messages = []
lock = threading.Lock()


class Handler(JsonHandler):
    server_version = "ultramsg-standin/1"

    def read_form(self):
        length = int(self.headers.get("Content-Length") or 0)
        raw = self.rfile.read(length).decode("utf-8", "replace") if length else ""
        fields = {k: v[0] for k, v in parse_qs(raw, keep_blank_values=True).items()}
        # query-string fields are accepted too, as the real API does
        for k, v in parse_qs(urlsplit(self.path).query).items():
            fields.setdefault(k, v[0])
        return fields

    def do_GET(self):
        path = urlsplit(self.path).path.rstrip("/")
        if path == "/messages":
            with lock:
                self.send_json(200, list(messages))
        else:
            self.send_json(404, {"error": "not found"})

    def do_POST(self):
        parts = [p for p in urlsplit(self.path).path.split("/") if p]
        if len(parts) != 3 or parts[1:] != ["messages", "chat"]:
            self.send_json(404, {"error": "not found"})
            return
        fields = self.read_form()
        to, body = fields.get("to", ""), fields.get("body", "")
        if not to or not body:
            missing = [n for n in ("to", "body") if not fields.get(n)]
            self.send_json(400, {"error": [{n: "is required"} for n in missing]})
            return
        with lock:
            msg = {"id": len(messages) + 1, "instance": parts[0], "to": to, "body": body,
                   "time": time.strftime("%Y-%m-%d %H:%M:%S")}
            messages.append(msg)
            with open(LOG, "a", encoding="utf-8") as f:
                f.write(json.dumps(msg, ensure_ascii=False) + "\n")
        self.send_json(200, {"sent": "true", "message": "ok", "id": msg["id"]})


if __name__ == "__main__":
    serve(Handler, "ultramsg", "127.0.0.2", 443, tls=True)
