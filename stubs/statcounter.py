#!/usr/bin/python3
# Stand-in for the Statcounter statistics API read by StatistiquesService
# (base URL: property statcounter.api.url, http://localhost:8092).
#   GET /stats -> JSON array of {"page_views","new_page_views","page_title","url"} (values as strings),
#                 read on each request from stubs/statcounter-pages.json (edit it to change the answer).
#   GET /requests -> the requests received so far (path and time), to see what the program asked.
# Standard library only.
import argparse
import json
import os
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = os.path.join(HERE, "statcounter-pages.json")
FIELDS = ("page_views", "new_page_views", "page_title", "url")

requests_seen = []
lock = threading.Lock()


class Handler(BaseHTTPRequestHandler):
    server_version = "statcounter-standin/1"

    def send_json(self, status, obj):
        data = json.dumps(obj, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        path = urlsplit(self.path).path.rstrip("/")
        if path == "/stats":
            with lock:
                requests_seen.append({"path": self.path, "time": time.strftime("%Y-%m-%d %H:%M:%S")})
            try:
                with open(DATA, encoding="utf-8") as f:
                    pages = json.load(f)
            except (OSError, ValueError) as e:
                self.send_json(500, {"error": "cannot read %s: %s" % (DATA, e)})
                return
            self.send_json(200, [{k: str(p.get(k, "")) for k in FIELDS} for p in pages])
        elif path == "/requests":
            with lock:
                self.send_json(200, list(requests_seen))
        else:
            self.send_json(404, {"error": "not found"})

    def log_message(self, fmt, *args):
        print("%s - %s" % (self.address_string(), fmt % args), flush=True)


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument("--host", default="127.0.0.1")
    ap.add_argument("--port", type=int, default=8092)
    args = ap.parse_args()
    srv = ThreadingHTTPServer((args.host, args.port), Handler)
    print("statcounter stand-in on http://%s:%d" % (args.host, args.port), flush=True)
    srv.serve_forever()


if __name__ == "__main__":
    main()
