#!/usr/bin/env python3
# Stand-in for the app's PhalApi server (CallUrls.PFURL, "?service=Class.method") and for
# Qiniu's form-upload host (the multipart POST of the Qiniu SDK's UploadManager).
# Standard library only. Serves from its own in-memory state plus data.json beside this file.
#
#   python3 stubs/server/server.py [--port N]      (N = 0, the default, picks a free port)
#
# stdout, one line each, flushed:
#   LISTENING <port>              first line, once the socket is bound
#   SMS <phone> <code>            the SMS gateway's stand-in (Smsend.sendSms)
#   FEEDBACK <member_id> <type> <content>
#   UPLOAD <key> <size>
import argparse
import base64
import email.message
import email.parser
import hashlib
import hmac
import json
import math
import os
import random
import shutil
import struct
import subprocess
import sys
import tempfile
import threading
import time
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
PAGE_SIZE = 10
FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk"


def say(line):
    print(line, flush=True)


class ApiError(Exception):
    """A PhalApi error reply: {"ret": 400, "data": [], "msg": ...}."""


# ---------------------------------------------------------------- state

class State:
    def __init__(self, base):
        with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
            self.data = json.loads(f.read().replace("{base}", base))
        self.base = base
        self.lock = threading.Lock()
        self.products = {p["id"]: dict(p) for p in self.data["products"]}
        self.codes = {}        # phone -> last SMS code
        self.members = {}      # member_id -> member dict
        self.by_phone = {}     # phone -> member_id
        self.messages = {}     # message id -> message dict (with "member_id")
        self.feedback = []
        self.files = {}        # name -> (content type, bytes)
        self.pages = {}        # page url -> (title, text, download url or "")
        self.next_member = 1
        self.next_message = 1
        self._make_pages()
        self._make_images(self.data)

    def _make_pages(self):
        apk_url = self.base + "/files/" + self.data["latest"]["apk"]
        for p in self.products.values():
            self.pages[p["apply_url"]] = (p["name"] + " 申请", p["money_str"] + "，" + p["deadline"], apk_url)
        for f in self.data["focus"]:
            self.pages[f["jump_url"]] = (f["focus_name"], f["focus_name"], "")
        for r in self.data["raiders"]:
            self.pages[r["url"]] = (r["title"], r["title"], "")
        for c in self.data["consult"]:
            self.pages[c["url"]] = (c["title"], c["subtitle"] + " " + c["time"], "")
        for m in self.data["messages"]:
            if m["type"] == "2":
                self.pages[m["content"]] = (m["title"], m["title"], "")
        self.pages.pop("", None)

    def _make_images(self, value):
        """A small PNG for every image url under /files/ that the data names."""
        if isinstance(value, dict):
            for v in value.values():
                self._make_images(v)
        elif isinstance(value, list):
            for v in value:
                self._make_images(v)
        elif isinstance(value, str) and value.startswith(self.base + "/files/") and value.endswith(".png"):
            name = value[len(self.base) + len("/files/"):]
            self.files[name] = ("image/png", png(64, 64, hashlib.md5(name.encode()).digest()[:3]))

    def build_apk(self):
        """The update APK (latest.apk), packed by aapt when it is on PATH."""
        if not shutil.which("aapt"):
            print("aapt not found: %s is not served" % self.data["latest"]["apk"], file=sys.stderr, flush=True)
            return
        tmp = tempfile.mkdtemp(prefix="standin-apk-")
        manifest = os.path.join(tmp, "AndroidManifest.xml")
        out = os.path.join(tmp, self.data["latest"]["apk"])
        with open(manifest, "w", encoding="utf-8") as f:
            f.write('<?xml version="1.0" encoding="utf-8"?>\n'
                    '<manifest xmlns:android="http://schemas.android.com/apk/res/android"'
                    ' package="com.example.demoapp" android:versionCode="2" android:versionName="2.0">\n'
                    '    <application android:label="演示应用" />\n</manifest>\n')
        subprocess.run(["aapt", "package", "-f", "-M", manifest, "-I", FRAMEWORK_RES, "-F", out],
                       check=True, stdout=subprocess.DEVNULL)
        with open(out, "rb") as f:
            self.files[self.data["latest"]["apk"]] = ("application/vnd.android.package-archive", f.read())
        shutil.rmtree(tmp, ignore_errors=True)

    def member(self, member_id):
        m = self.members.get(member_id or "")
        if m is None:
            raise ApiError("用户不存在")
        return m


def png(width, height, rgb):
    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body))
    rows = b"".join(b"\x00" + bytes(rgb) * width for _ in range(height))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))


def qiniu_etag(data):
    """Qiniu's hash: urlsafe base64 of 0x16 + sha1 (one 4 MB block) or 0x96 + sha1 of the block sha1s."""
    blocks = [data[i:i + 4 * 1024 * 1024] for i in range(0, len(data), 4 * 1024 * 1024)] or [b""]
    if len(blocks) == 1:
        digest = b"\x16" + hashlib.sha1(blocks[0]).digest()
    else:
        digest = b"\x96" + hashlib.sha1(b"".join(hashlib.sha1(b).digest() for b in blocks)).digest()
    return base64.urlsafe_b64encode(digest).decode()


def page_of(items, page):
    try:
        page = max(1, int(page or 1))
    except ValueError:
        raise ApiError("page参数错误")
    total = math.ceil(len(items) / PAGE_SIZE)
    return {"total": total, "list": items[(page - 1) * PAGE_SIZE:page * PAGE_SIZE]}


LIST_FIELDS = ("id", "name", "logo", "tag", "repay_type", "money_str", "deadline", "rate", "rate_type",
               "lending_time", "app_amount", "is_hot", "classify_id")


def product_row(p):
    return {k: p[k] for k in LIST_FIELDS}


# ---------------------------------------------------------------- services: (state, params) -> (data, msg)

def sms_send(st, q):
    phone = q.get("phone", "").strip()
    if not phone:
        raise ApiError("手机号不能为空")
    code = "%04d" % random.randint(0, 9999)
    st.codes[phone] = code
    say("SMS %s %s" % (phone, code))
    return "", "短信发送成功"


def user_login(st, q):
    phone, code = q.get("phone", "").strip(), q.get("code", "").strip()
    if not phone or not code or st.codes.get(phone) != code:
        raise ApiError("验证码错误")
    if phone not in st.by_phone:
        mid = str(st.next_member)
        st.next_member += 1
        st.members[mid] = {"member_id": mid, "phone": phone, "is_sub_pic": "0", "is_sub_basic": "0",
                           "info": {}, "pics": {}, "apply_time": 0}
        st.by_phone[phone] = mid
        for m in st.data["messages"]:
            st.messages[str(st.next_message)] = dict(m, id=str(st.next_message), state="0", member_id=mid)
            st.next_message += 1
    m = st.members[st.by_phone[phone]]
    return {k: m[k] for k in ("member_id", "phone", "is_sub_pic", "is_sub_basic")}, "登录成功"


def msg_list(st, q):
    mid = st.member(q.get("user_id"))["member_id"]
    mine = [{k: v for k, v in m.items() if k != "member_id"}
            for m in st.messages.values() if m["member_id"] == mid]
    mine.sort(key=lambda m: int(m["id"]), reverse=True)
    return page_of(mine, q.get("page")), ""


def msg_state(st, q):
    m = st.messages.get(q.get("id", ""))
    if m is None:
        raise ApiError("消息不存在")
    m["state"] = "1"
    return "", "ok"


def feedback(st, q):
    mid = st.member(q.get("member_id"))["member_id"]
    content = q.get("content", "")
    st.feedback.append({"member_id": mid, "product_id": q.get("product_id", ""), "type": q.get("type", ""),
                        "content": content, "phone": q.get("phone", ""), "time": int(time.time())})
    say("FEEDBACK %s %s %s" % (mid, q.get("type", ""), " ".join(content.splitlines())))
    return "", "提交成功"


def about(st, q):
    return st.data["about"], ""


def problems(st, q):
    return st.data["problems"], ""


def upgrade(st, q):
    try:
        version = int(q.get("version", ""))
    except ValueError:
        raise ApiError("version参数错误")
    latest = st.data["latest"]
    if version >= latest["version_code"]:
        is_update = 0
    elif version < latest["force_below"]:
        is_update = 2
    else:
        is_update = 1
    return {"is_update": is_update, "prompt": latest["prompt"],
            "update_url": st.base + "/files/" + latest["apk"]}, ""


def index_data(st, q):
    return {"classify": st.data["classify"], "focus": st.data["focus"]}, ""


def hot_list(st, q):
    return page_of([product_row(p) for p in st.products.values() if p["is_hot"] == "1"], q.get("page")), ""


def prod_list(st, q):
    cid = q.get("classify_id", "")
    return page_of([product_row(p) for p in st.products.values() if p["classify_id"] == cid], q.get("page")), ""


def product(st, q):
    p = st.products.get(q.get("id", ""))
    if p is None:
        raise ApiError("产品不存在")
    return p


def prod_info(st, q):
    p = product(st, q)
    return {k: p[k] for k in ("logo", "name", "money_str", "lending_time", "rate", "app_amount", "input",
                              "required", "application", "repay_type")}, ""


def click_apply(st, q):
    p = product(st, q)
    p["app_amount"] = str(int(p["app_amount"]) + 1)
    return p["apply_url"], ""


def home_config(st, q):
    return st.data["home_config"], ""


def subinfo_form(st, q):
    info = st.members.get(q.get("member_id", ""), {}).get("info", {})
    return [{"value": info.get("real_name", "")}, {"value": info.get("idcard", "")},
            {"value": info.get("loan_use", ""), "value1": [{"name": n} for n in st.data["loan_uses"]]},
            {"value": info.get("job_class", ""), "value1": [{"name": n} for n in st.data["job_classes"]]}], ""


def sub_info(st, q):
    m = st.member(q.get("member_id"))
    try:
        values = json.loads(q.get("datajson", ""))
    except ValueError:
        raise ApiError("datajson格式错误")
    if not isinstance(values, dict):
        raise ApiError("datajson格式错误")
    if q.get("type") == "1":
        m["info"] = {k: str(values.get(k, "")) for k in ("real_name", "idcard", "loan_use", "job_class")}
        m["is_sub_basic"] = "1"
    elif q.get("type") == "2":
        m["pics"] = {k: str(values.get(k, "")) for k in ("pic_face", "pic_opposite", "pic_hold")}
        m["is_sub_pic"] = "1"
        m["apply_time"] = int(time.time())
    else:
        raise ApiError("type参数错误")
    return "", "提交成功"


def check_if_apply(st, q):
    t = st.members.get(q.get("member_id", ""), {}).get("apply_time", 0)
    return {"create_time": str(t) if t else 0}, ""


def qiniu_token(st, q):
    conf = st.data["qiniu"]
    policy = base64.urlsafe_b64encode(json.dumps(
        {"scope": conf["bucket"], "deadline": int(time.time()) + 3600}, separators=(",", ":")).encode())
    sign = base64.urlsafe_b64encode(hmac.new(conf["secret_key"].encode(), policy, hashlib.sha1).digest())
    return "%s:%s:%s" % (conf["access_key"], sign.decode(), policy.decode()), ""


def raiders(st, q):
    return [{"thumb": r["thumb"], "url": r["url"]} for r in st.data["raiders"]], ""


def consult(st, q):
    return {"list": st.data["consult"]}, ""


SERVICES = {
    "Smsend.sendSms": sms_send,
    "User.login": user_login,
    "User.getMsgList": msg_list,
    "User.MsgState": msg_state,
    "User.feedback": feedback,
    "Product.getProductInfo": about,
    "Product.problem": problems,
    "Product.upgrade": upgrade,
    "Index.getIndexData": index_data,
    "Prod.gethotList": hot_list,
    "Prod.getList": prod_list,
    "Prod.getProdInfo": prod_info,
    "Prod.clickApply": click_apply,
    "Apply.getHomeConfig": home_config,
    "Apply.subinfo_form": subinfo_form,
    "Apply.sub_info": sub_info,
    "Apply.checkifapply": check_if_apply,
    "Apply.getQiniuToken": qiniu_token,
    "Raiders.getList": raiders,
    "Consult.getList": consult,
}


# ---------------------------------------------------------------- HTTP

def parse_multipart(content_type, body):
    """{field name: (filename or None, bytes)} of a multipart/form-data body."""
    header = email.message.Message()
    header["Content-Type"] = content_type
    boundary = header.get_param("boundary")
    if not boundary:
        return {}
    fields = {}
    for part in body.split(b"--" + boundary.encode())[1:]:
        if part.startswith(b"--"):
            break
        head, sep, content = part.partition(b"\r\n\r\n")
        if not sep:
            continue
        headers = email.parser.BytesHeaderParser().parsebytes(head.lstrip(b"\r\n") + b"\r\n\r\n")
        name = headers.get_param("name", header="content-disposition")
        if name:
            fields[name] = (headers.get_filename(), content[:-2] if content.endswith(b"\r\n") else content)
    return fields


class Handler(BaseHTTPRequestHandler):
    state = None  # set in main()

    def log_message(self, format, *args):
        pass

    def send(self, code, body, content_type, headers=()):
        self.send_response(code)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        for k, v in headers:
            self.send_header(k, v)
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(body)

    def send_json(self, code, obj, headers=()):
        self.send(code, json.dumps(obj, ensure_ascii=False).encode("utf-8"),
                  "application/json; charset=utf-8", headers)

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        query = parse_qs(urlsplit(self.path).query, keep_blank_values=True)
        content_type = self.headers.get("Content-Type", "")
        if "service" not in query and content_type.lower().startswith("multipart/form-data"):
            return self.upload(content_type, body)
        params = {k: v[-1] for k, v in query.items()}
        if content_type.lower().startswith("application/x-www-form-urlencoded"):
            form = parse_qs(body.decode("utf-8", "replace"), keep_blank_values=True)
            params.update({k: v[-1] for k, v in form.items()})
        name = params.get("service", "")
        handler = SERVICES.get(name)
        try:
            if handler is None:
                raise ApiError("非法请求：服务%s不存在" % name)
            with self.state.lock:
                data, msg = handler(self.state, params)
            self.send_json(200, {"ret": 200, "data": data, "msg": msg})
        except ApiError as e:
            self.send_json(200, {"ret": 400, "data": [], "msg": str(e)})

    def upload(self, content_type, body):
        fields = parse_multipart(content_type, body)
        reqid = {"X-Reqid": "%016x" % random.getrandbits(64)}.items()
        if not fields.get("token", (None, b""))[1]:
            return self.send_json(401, {"error": "token not specified"}, reqid)
        try:
            policy = json.loads(base64.urlsafe_b64decode(fields["token"][1].split(b":")[2]))
        except (IndexError, ValueError):
            return self.send_json(401, {"error": "bad token"}, reqid)
        if policy.get("deadline", 0) < time.time():
            return self.send_json(401, {"error": "expired token"}, reqid)
        if "file" not in fields:
            return self.send_json(400, {"error": "file not specified"}, reqid)
        filename, data = fields["file"]
        etag = qiniu_etag(data)
        key = fields["key"][1].decode("utf-8") if "key" in fields else etag
        if "crc32" in fields and int(fields["crc32"][1] or 0) != zlib.crc32(data):
            return self.send_json(406, {"error": "crc32 not match"}, reqid)
        guessed = "image/png" if data.startswith(b"\x89PNG") else "image/jpeg" if data.startswith(b"\xff\xd8") \
            else "application/octet-stream"
        with self.state.lock:
            self.state.files[key] = (guessed, data)
            say("UPLOAD %s %d" % (key, len(data)))
        self.send_json(200, {"key": key, "hash": etag}, reqid)

    def do_GET(self):
        path = urlsplit(self.path).path
        if path.startswith("/files/"):
            with self.state.lock:
                found = self.state.files.get(path[len("/files/"):])
            if found is None:
                return self.send(404, b"not found", "text/plain")
            return self.send_file(*found)
        page = self.state.pages.get(self.state.base + path)
        if page is None:
            return self.send(404, b"not found", "text/plain")
        title, text, download = page
        link = '<p><a href="%s">下载APP</a></p>' % download if download else ""
        html = ('<!DOCTYPE html><html><head><meta charset="utf-8"><title>%s</title></head>'
                '<body><h1>%s</h1><p>%s</p>%s</body></html>' % (title, title, text, link))
        self.send(200, html.encode("utf-8"), "text/html; charset=utf-8")

    do_HEAD = do_GET

    def send_file(self, content_type, data):
        """The file, or from a "Range: bytes=N-" / "bytes=N-M" request on (206) for resumed downloads."""
        start, _, end = self.headers.get("Range", "").partition("bytes=")[2].split(",")[0].strip().partition("-")
        try:
            first, last = int(start), min(int(end or len(data) - 1), len(data) - 1)
        except ValueError:
            return self.send(200, data, content_type, [("Accept-Ranges", "bytes")])
        if first >= len(data) or first > last:
            return self.send(416, b"", content_type, [("Content-Range", "bytes */%d" % len(data))])
        self.send(206, data[first:last + 1], content_type,
                  [("Accept-Ranges", "bytes"), ("Content-Range", "bytes %d-%d/%d" % (first, last, len(data)))])


def main():
    parser = argparse.ArgumentParser(description="Stand-in for the app's PhalApi server and Qiniu's upload host")
    parser.add_argument("--port", type=int, default=0)
    args = parser.parse_args()
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    server.daemon_threads = True
    port = server.server_address[1]
    Handler.state = State("http://127.0.0.1:%d" % port)
    Handler.state.build_apk()
    say("LISTENING %d" % port)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
