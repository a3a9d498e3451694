#!/usr/bin/env python3
"""Stand-in for the app's API server (shared/API.md), which can't be had here.

Answers every request the app sends from api_data.json beside this file: pages of 20 by pn,
contents by ctype, lookups by id, the city's phone and consult link (with a default), view and
like counts that grow, bookings kept in memory, the newest version from the data. It also serves
a placeholder PNG for every picture and a short HTML page for each article and link, at
addresses built from the Host it was reached at.

Run: python3 stubs/api_server.py [port]   (listens on 127.0.0.1, port 8000 by default)
"""
import json
import os
import struct
import sys
import threading
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

PAGE = 20
DATA = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "api_data.json"), encoding="utf-8"))
LOCK = threading.Lock()
BOOKINGS = []
APIS = {"floatConsultBlock", "upgrade", "consultation", "contents", "contentDetail", "addContentPraise",
        "expertDetail", "appointment"}


def png(name):
    """A small solid picture whose colour follows its name."""
    c = zlib.crc32(name.encode())
    rgb = bytes([64 + (c & 127), 64 + (c >> 8 & 127), 64 + (c >> 16 & 127)])
    w, h = 64, 48
    raw = b"".join(b"\0" + rgb * w for _ in range(h))

    def chunk(t, d):
        return struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def page(items, pn):
    try:
        pn = max(int(pn), 1)
    except (TypeError, ValueError):
        pn = 1
    return items[(pn - 1) * PAGE:pn * PAGE]


class Api:
    def __init__(self, host):
        self.base = "http://" + host

    def url(self, path):
        return self.base + (path if path.startswith("/") else "/pic/" + path)

    def city(self, p):
        return DATA["cities"].get(p.get("city"), DATA["cities"]["default"])

    def content(self, c):
        return {"id": c["id"], "title": c["title"], "content": c["content"], "source": c["source"],
                "created": c["created"], "like": c["praiseSum"], "praiseSum": c["praiseSum"],
                "pic": [self.url(x) for x in c["pic"]]}

    def expert(self, e):
        return {"id": e["id"], "name": e["name"], "pic": self.url(e["pic"]), "accomplishment": e["accomplishment"],
                "adept": e["adept"], "consultLink": self.url(e["consultLink"])}

    def hospital(self, h):
        return dict(h, pic=self.url(h["pic"]), link=self.url(h["link"]))

    def find(self, key, value, items):
        return next((x for x in items if x[key] == value), None)

    def floatConsultBlock(self, p):
        city = self.city(p)
        return {"phone": city["phone"], "consultLink": self.url(city["consultLink"])}

    def upgrade(self, p):
        return dict(DATA["version"], url=self.url(DATA["version"]["url"]))

    def consultation(self, p):
        return {"expert": [self.expert(e) for e in page(DATA["experts"], p.get("pn"))]}

    def contents(self, p):
        items = [c for c in DATA["contents"] if c["ctype"] == p.get("ctype", "3")]
        return {"consultLink": self.url(self.city(p)["consultLink"]),
                "link": [{"adPic": self.url(l["adPic"]), "adLink": self.url(l["adLink"])} for l in DATA["links"]],
                "data": [self.content(c) for c in page(items, p.get("pn"))]}

    def contentDetail(self, p):
        c = self.find("id", p.get("id"), DATA["contents"])
        if c is None:
            return None
        c["seeSum"] += 1
        detail = {"id": c["id"], "title": c["title"], "created": c["created"], "source": c["source"],
                  "praiseSum": c["praiseSum"], "seeSum": c["seeSum"],
                  "contentUrl": self.url("/page/content/%s.html" % c["id"])}
        reads = [self.content(x) for x in DATA["contents"] if x is not c]
        return {"detail": detail, "expert": self.expert(self.find("id", c["expert"], DATA["experts"])),
                "reads": page(reads, p.get("pn"))}

    def addContentPraise(self, p):
        c = self.find("id", p.get("id"), DATA["contents"])
        if c is None:
            return None
        c["praiseSum"] += 1
        return {"praiseSum": c["praiseSum"]}

    def expertDetail(self, p):
        e = self.find("id", p.get("id"), DATA["experts"])
        if e is None:
            return None
        return {"expert": self.expert(e),
                "hospital": [self.hospital(h) for h in DATA["hospitals"] if h["hosId"] in e["hospitals"]]}

    def appointment(self, p):
        if not (p.get("name") and p.get("phone")) or self.find("hosId", p.get("hosId"), DATA["hospitals"]) is None:
            return None
        BOOKINGS.append({"hosId": p["hosId"], "name": p["name"], "phone": p["phone"]})
        return {"count": len(BOOKINGS)}


class Handler(BaseHTTPRequestHandler):
    def send(self, body, kind):
        self.send_response(200)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def answer(self, form):
        url = urlparse(self.path)
        if url.path.startswith("/pic/"):
            return self.send(png(url.path), "image/png")
        if url.path.startswith("/page/") or url.path.startswith("/download/"):
            c = self.find_content(url.path)
            text = "<h1>%s</h1><p>%s</p>" % (c["title"], c["content"]) if c else "<h1>%s</h1>" % url.path
            return self.send(("<html><body>%s</body></html>" % text).encode(), "text/html; charset=utf-8")
        p = {k: v[0] for k, v in parse_qs(url.query).items()}
        p.update({k: v[0] for k, v in parse_qs(form).items()})
        api = Api(self.headers.get("Host", "127.0.0.1"))
        call = getattr(api, p["api"]) if p.get("api") in APIS else None
        with LOCK:
            data = call(p) if call else None
        out = {"code": 200, "msg": "success", "data": data} if data is not None else {"code": 404, "msg": "not found", "data": None}
        self.send(json.dumps(out, ensure_ascii=False).encode(), "application/json; charset=utf-8")

    def find_content(self, path):
        name = path.rsplit("/", 1)[-1].replace(".html", "")
        return next((c for c in DATA["contents"] if path.startswith("/page/content/") and c["id"] == name), None)

    def do_GET(self):
        self.answer("")

    def do_POST(self):
        self.answer(self.rfile.read(int(self.headers.get("Content-Length", 0))).decode())


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8000
    print("API stand-in on http://127.0.0.1:%d/index.php" % port, flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
